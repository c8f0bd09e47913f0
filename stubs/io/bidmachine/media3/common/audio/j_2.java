// Stand-in for media3's SonicAudioProcessor (BidMachine's copy).
package io.bidmachine.media3.common.audio;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Has no methods, unlike media3's SonicAudioProcessor.
 */
public final class j_2 implements g {
    public int b;
    public float c;
    public float d;
    public e e_3;
    public e f;
    public e g_3;
    public e h;
    public ByteBuffer k;
    public ShortBuffer l;
    public ByteBuffer m;
}
