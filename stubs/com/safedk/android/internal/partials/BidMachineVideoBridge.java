// Stand-in for SafeDK's BidMachine video bridge: makes the MediaPlayer call it names.
package com.safedk.android.internal.partials;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import java.io.IOException;

public class BidMachineVideoBridge {
    public static void MediaPlayerSetDataSource(MediaPlayer player, Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public static void MediaPlayerStart(MediaPlayer player) {
        player.start();
    }

    public static void MediaPlayerPause(MediaPlayer player) {
        player.pause();
    }

    public static void MediaPlayerStop(MediaPlayer player) {
        player.stop();
    }
}
