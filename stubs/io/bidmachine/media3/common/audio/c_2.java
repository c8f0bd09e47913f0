// Stand-in for BidMachine's internal media3 audio manager accessor; d is a bitmap's size in bytes.
package io.bidmachine.media3.common.audio;

import android.content.Context;
import android.media.AudioManager;

public final class c_2 {
    public static AudioManager e(Object context) {
        return (AudioManager) ((Context) context).getSystemService(Context.AUDIO_SERVICE);
    }

    public static int d(android.graphics.Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
