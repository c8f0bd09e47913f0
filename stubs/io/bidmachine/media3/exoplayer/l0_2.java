// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.exoplayer;

import io.bidmachine.media3.common.r0;

public class l0_2 {
    public r0 a;
}
