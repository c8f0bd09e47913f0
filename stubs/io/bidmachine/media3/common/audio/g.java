// Stand-in for media3's AudioProcessor (BidMachine's copy).
package io.bidmachine.media3.common.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface g {
    ByteBuffer a_4 = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}
