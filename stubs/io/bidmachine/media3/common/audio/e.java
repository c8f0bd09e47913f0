// Stand-in for media3's AudioProcessor.AudioFormat (BidMachine's copy).
package io.bidmachine.media3.common.audio;

/**
 * No bytesPerFrame, unlike media3's AudioFormat.
 */
public final class e {
    public static final e e = new e(-1, -1, -1);
    public final int a;
    public final int b;
    public final int c;

    public e(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
