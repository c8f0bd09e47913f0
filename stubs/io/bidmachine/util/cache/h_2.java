// Stand-in for BidMachine's cache log messages: k is logged before a cache cleanup.
package io.bidmachine.util.cache;

import kotlin.jvm.functions.Function0;

public final class h_2 {
    public static final Function0<String> k = () -> "cleanup";
}
