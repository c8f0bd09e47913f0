// Stand-in for a fragment of an ad SDK's obfuscated code, called only from a merged dispatch class: does nothing.
package io.bidmachine.media3.common;

public interface l0_2 {
    void s(c0 value);

    void q(w0_2 value);

    void n(io.bidmachine.media3.common.text.c_2 value);

    void k(e0_2 value);

    default void onSurfaceSizeChanged(int width, int height) {}

    default void c(int value) {}

    default void d(z value, int index) {}
}
