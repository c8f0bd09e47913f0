/*
 * Delivers an int argument to one of many targets when run; kind selects how target is cast and
 * which method receives arg. Besides plain forwarding, it settles a SideSheetBehavior whose view
 * still exists and reacts to audio focus changes for a player. It also ends a consent session on a
 * timeout that still matches its generation, and reschedules an attribution SDK start with growing
 * delays.
 */
package app.ui;

import android.media.AudioManager;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.applovin.impl.sdk.j_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.explorestack.protobuf.v7_2;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.x;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.media.cp;
import com.inmobi.media.w6_2;
import com.smaato.sdk.ng.mraid.MRAIDView;
import com.tiktok.appevents.TTAppEventLogger;

import app.ads.ActionRunner;
import app.ads.AttributionListener;
import app.ads.GrsSdk;
import app.ads.ConsentGate;

import io.appmetrica.analytics.impl.Ha;
import io.bidmachine.ads.networks.adaptiverendering.f;
import io.bidmachine.media3.exoplayer.analytics.g;

import yads.as4;
import yads.mn;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * Parameter order is arg, kind, target, matching the CallbackDispatcher call that builds
     * kind-0 instances.
     */
    public DispatchRunnable(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The sheet view is held through a reference and may have been cleared before this
                // runs; in that case nothing happens.
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                View view = (View) behavior.p.get();
                if (view != null) {
                    behavior.t(view, this.arg, false);
                }
                return;
            }
            case 1:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.arg);
                return;
            case 2:
                ((as4) this.target).a(this.arg);
                return;
            case 3:
                ((mn) this.target).a(this.arg);
                return;
            case 4:
                com.applovin.impl.adview.a.q((com.applovin.impl.adview.a) this.target, this.arg);
                return;
            case 5:
                j_2.b((j_2.a) this.target, this.arg);
                return;
            case 6:
                MaxAdPlacer.a((MaxAdPlacer) this.target, this.arg);
                return;
            case 7: {
                // Audio focus change
                com.google.android.exoplayer2.e manager = (com.google.android.exoplayer2.e) ((com.google.android.exoplayer2.d) this.target).e;
                int change = this.arg;
                // arg follows AudioManager focus codes: -3 and -2 are transient losses, -1 a
                // permanent loss and 1 a gain; anything else is only logged.
                if (change != -3 && change != -2) {
                    if (change != -1) {
                        if (change != 1) {
                            v7_2.s(change, "Unknown focus change type: ", "AudioFocusManager");
                            return;
                        } else {
                            manager.c(1);
                            x player = manager.c;
                            if (player != null) {
                                player.executePlayerCommand(1);
                                return;
                            }
                            return;
                        }
                    } else {
                        // On permanent loss the player receives command -1 before a is called on
                        // the manager.
                        x player = manager.c;
                        if (player != null) {
                            player.executePlayerCommand(-1);
                        }
                        manager.a();
                        return;
                    }
                }
                // A duckable loss (-3) calls c(3) and stops, unless the attributes have content
                // type 1; that case and every -2 take the pause path below with command 0 and
                // c(2).
                if (this.arg != -2) {
                    AudioAttributes attributes = manager.d;
                    if (attributes == null || attributes.contentType != 1) {
                        manager.c(3);
                        return;
                    }
                }
                x player = manager.c;
                if (player != null) {
                    player.executePlayerCommand(0);
                }
                manager.c(2);
                return;
            }
            case 8:
                MRAIDView.f((MRAIDView) this.target, this.arg);
                return;
            case 9:
                TTAppEventLogger.a((TTAppEventLogger) this.target, this.arg);
                return;
            case 10: {
                ConsentGate gate = (ConsentGate) this.target;
                // A timeout counts only for the current generation: a runnable made with 3 after
                // generation became 4 does nothing, as it also does when the session is inactive
                // or the form is showing.
                if (this.arg == gate.generation && gate.sessionActive && !gate.formShowing) {
                    gate.finishWithStatus("network_error");
                    return;
                }
                return;
            }
            case 11: {
                GrsSdk sdk = ((AttributionListener) this.target).owner;
                sdk.appsFlyerStarted = false;
                androidx.compose.foundation.layout.a.v(this.arg, "appsflyer_start code=", "GRSSdk");
                // Retry with exponential backoff, capped at five minutes
                GrsSdk.mainHandler.postDelayed(new ActionRunner(sdk, 3), (long) Math.min(300000.0d, Math.pow(2.0d, Math.min(sdk.retryCount++, 4)) * 30000.0d));
                return;
            }
            case 12:
                Ha.a((Ha) this.target, this.arg);
                return;
            case 13:
                ((AudioManager.OnAudioFocusChangeListener) ((com.google.android.exoplayer2.d) this.target).e).onAudioFocusChange(this.arg);
                return;
            case 14: {
                io.bidmachine.media3.exoplayer.x manager = (io.bidmachine.media3.exoplayer.x) this.target;
                g collector = manager.y;
                int rendererIndex = ((io.bidmachine.media3.exoplayer.d) manager.c[this.arg].e).d_3;
                collector.z(collector.y(), 1033, new f(23));
                return;
            }
            case 15:
                net.pubnative.lite.sdk.mraid.MRAIDView.a((net.pubnative.lite.sdk.mraid.MRAIDView) this.target, this.arg);
                return;
            case 16:
                ((com.elvovia.ad.internal.http.client.a) this.target).a(this.arg, 0);
                return;
            case 17:
                cp.a((cp) this.target, this.arg);
                return;
            // Kinds 18 and up, and negative kinds, fall through to w6_2.
            default:
                w6_2.a((w6_2) this.target, this.arg);
                return;
        }
    }

    /**
     * Always sets kind 14, with the renderer index as arg; that case reads the entry at this index
     * from the manager's c array.
     */
    public DispatchRunnable(io.bidmachine.media3.exoplayer.x manager, int index, boolean b) {
        this.kind = 14;
        this.target = manager;
        this.arg = index;
    }
}
