/*
 * Reacts to remote-config realtime events, with the kind field deciding how the target object is
 * used. In kind 0 the target is a GrsSdk. Update errors are only logged, and a change set whose
 * keys touch the ad or autotrack flags reloads both config caches before the computed flags reach
 * a RealtimeTaskListener. In any other kind the target is an i_2: an error sets its d field to
 * true under its monitor and is then passed to its g method, and flag changes are ignored.
 */
package app.ads;

import android.util.Log;

import com.applovin.impl.v9_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import f9.a;
import app.remoteconfig.RemoteConfig;
import f9.e;
import app.analytics.i_2;

import java.util.HashSet;

public final class ConfigHandler implements f9.b {
    public final int kind;
    public final Object target;

    public ConfigHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void discard(a flags) {
    }

    public void onUpdate(e error) {
        switch (kind) {
            case 0:
                Log.w("GRSSdk", "remote_config realtime_unavailable");
                break;
            default:
                i_2 manager = (i_2) target;
                // d is written while holding the target's monitor, and g is called only after the
                // lock is released.
                synchronized (manager) {
                    manager.d = true;
                }
                ((i_2) target).g(error);
                break;
        }
    }

    public void checkFlags(a flags) {
        switch (kind) {
            case 0:
                GrsSdk sdk = (GrsSdk) target;
                HashSet<String> keys = flags.a;
                boolean grsAutotrackDualWriteEnabled = keys.contains("grs_autotrack_dual_write_enabled_v1");
                // The dual-write key on its own also counts as autotrack enabled, so either
                // autotrack key can trigger the reload.
                boolean grsAutotrackEnabled = grsAutotrackDualWriteEnabled || keys.contains("grs_autotrack_content_append_enabled_v1");
                boolean adKernelRemoteInfoEnabled = false;
                boolean adKernelDynamicFlagsNeeded = false;
                for (String key : keys) {
                    if (GrsSdk.abKeys.contains(key)) {
                        adKernelRemoteInfoEnabled = true;
                    }
                    // After the 25-character prefix, a level-choice key needs a whole number from
                    // 1 to 10000 with no leading zero; for example game_remote_level_choice_250
                    // matches, while the suffixes 0, 012 and 10001 do not.
                    if (key.startsWith("game_review_") || GrsSdk.gameKeys.contains(key) || (key.startsWith("game_remote_level_choice_") && key.substring(25).matches("(?:[1-9][0-9]{0,3}|10000)"))) {
                        adKernelDynamicFlagsNeeded = true;
                    }
                }
                boolean adKernelIntervalNeeded = keys.contains("grs_android_ad_cache_check_interval_seconds");
                boolean adKernelAdCacheNeeded = keys.contains("grs_android_ad_tier_policy_v1");
                // This value is handed to the listener but is not part of the condition below, so
                // on its own it never starts a reload.
                boolean kernel = keys.contains("ab_meta_browser_fallback_v1") || keys.contains("ab_round_meta_browser_fallback_v1");
                if (adKernelRemoteInfoEnabled || adKernelDynamicFlagsNeeded || adKernelIntervalNeeded || adKernelAdCacheNeeded || grsAutotrackEnabled) {
                    // Wait for both config caches before handing the changed flags on
                    Task[] tasks = new Task[2];
                    RemoteConfig remoteConfig = sdk.remoteConfig;
                    Task firstTask = tasks[0] = remoteConfig.fetchedCache.load();
                    Task secondTask = tasks[1] = remoteConfig.activatedCache.load();
                    // Both cache loads start before whenAllComplete, and the continuation runs on
                    // the config's executor with a v9_2 built from both load tasks. The listener
                    // therefore runs only after both loads have finished, whether or not either of
                    // them succeeded.
                    Tasks.whenAllComplete(tasks).continueWithTask(remoteConfig.executor, new v9_2(5, remoteConfig, firstTask, secondTask)).addOnCompleteListener(new RealtimeTaskListener(sdk, grsAutotrackEnabled, adKernelAdCacheNeeded, adKernelIntervalNeeded, kernel, adKernelDynamicFlagsNeeded, adKernelRemoteInfoEnabled));
                }
                break;
            default:
                break;
        }
    }
}
