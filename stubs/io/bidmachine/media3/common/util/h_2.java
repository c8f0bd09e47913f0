// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.common.util;

public interface h_2 {
    void invoke(Object listener);
}
