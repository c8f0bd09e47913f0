// Stand-in for ExoPlayer 2's DefaultAnalyticsCollector: its event lambdas, which do nothing here.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.FlagSet;

/**
 * Every static method here has an empty body, so the listener never hears of the event, unlike
 * ExoPlayer, whose matching lambdas pass the event time and value on to it.
 */
public class DefaultAnalyticsCollector {
    public static void z(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.audio.AudioAttributes value, AnalyticsListener listener) {}
    public static void Z(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.PlaybackParameters value, AnalyticsListener listener) {}
    public static void c0(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.text.CueGroup value, AnalyticsListener listener) {}
    public static void D(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.Commands value, AnalyticsListener listener) {}
    public static void n(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.trackselection.TrackSelectionParameters value, AnalyticsListener listener) {}
    public static void g0(AnalyticsListener.EventTime eventTime, java.util.List value, AnalyticsListener listener) {}
    public static void T(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Tracks value, AnalyticsListener listener) {}
    public static void F(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.DeviceInfo value, AnalyticsListener listener) {}
    public static void X(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.metadata.Metadata value, AnalyticsListener listener) {}
    public static void M(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.video.VideoSize value, AnalyticsListener listener) {}

    public static void W(DefaultAnalyticsCollector collector, Player player, AnalyticsListener listener, FlagSet flags) {}
}
