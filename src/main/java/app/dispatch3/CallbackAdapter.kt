/*
 * Bundles many single-method callbacks into one object that holds an integer selector and two
 * captured values, and forwards each callback to a static helper of the library that registered
 * it, passing the captured pair plus the callback's own argument. Only the ListenerSet event, the
 * track-info factory and the reward listener branch on kind; every other method ignores it and
 * assumes the pair was built for it. Correctness rests on the casts of first and second, so a
 * mismatched pair fails with ClassCastException when the callback fires, not at construction. A
 * few methods hold their own logic, notably the container factory that builds a VersionEntry and
 * the task continuation that turns a defaults map into a config snapshot.
 */
package app.dispatch3

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import androidx.arch.core.util.Function
import app.ads.ConsentCallback
import app.ads.ConsentManager
import app.ads.DelayedTask2
import app.ads.GrsSdk
import app.crashlytics.session.ReportTask
import app.executors.DirectExecutor
import app.utils.FileReadyListener
import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.UnityAdsMediationAdapter
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.firebase.FirebaseCommonRegistrar
import com.pubmatic.sdk.appopenad.POBAppOpenAdRenderer
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayData
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler
import com.pubmatic.sdk.common.utility.POBImageDownloadManager
import com.pubmatic.sdk.webrendering.mraid.POBMraidRenderer
import com.pubmatic.sdk.webrendering.ui.POBAdViewContainer
import com.smaato.sdk.ng.InterstitialActionBehaviour
import com.smaato.sdk.ng.NextGen
import com.smaato.sdk.ng.api.SDKConfigAPiClient
import com.smaato.sdk.ng.vpaid.InvalidCTAUrlListener
import com.smaato.sdk.ng.vpaid.vast.ViewControllerVast
import com.unity3d.ads.IUnityAdsTokenListener
import components.InstanceFactory
import config.ConfigSnapshot
import container.DependencyContainer
import files.FileListenerHolder
import files.SlaveFile
import java.io.File
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject
import versions.VersionEntry
import yads.cf
import yads.ef
import yads.ob3
import yads.or2
import yads.pr2
import yads.rn0
import yads.ur2

// Shared callback; [kind] selects the target where one interface is used by several call sites.
class CallbackAdapter(
    val kind: Int,
    val first: Any,
    val second: Any
) :
    ob3,
    or2,
    ApsAsyncUtil.ApsReturnRunnable,
    ApsInitializationListener,
    Function<Any?, Any?>,
    OnUserEarnedRewardListener,
    IUnityAdsTokenListener,
    ListenerSet.Event<Any>,
    ListenerSet.IterationFinishedEvent<Any>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    com.mbridge.msdk.config.component.load.downloader.database.c_2.a,
    POBMraidRenderer.POBCTAOverlayDataListener,
    POBImageDownloadManager.POBImageDownloadListener,
    SDKConfigAPiClient.AtomConfigListener,
    InvalidCTAUrlListener,
    FileReadyListener,
    InstanceFactory,
    ConsentInformation.OnConsentInfoUpdateSuccessListener, Continuation<Any?, Any?> {

    /**
     * The captured CountDownLatch is passed on unchanged, so any countdown happens inside the
     * helper and not in this method.
     */
    override fun a(downloadEntry: com.mbridge.msdk.config.component.load.downloader.database.b_2) {
        com.mbridge.msdk.config.component.load.downloader.core.g.a(
            first as com.mbridge.msdk.config.component.load.downloader.core.g,
            second as CountDownLatch,
            downloadEntry
        )
    }

    /**
     * Ignores kind; the MotionEvent captured at construction is paired with the incoming input, so
     * one adapter serves exactly one event.
     */
    override fun apply(input: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.z(
            first as com.applovin.impl.sdk.ad.b_2,
            second as MotionEvent,
            input as com.applovin.impl.m5_2
        )
    }

    /**
     * The bitmap is forwarded as received, null included, after the captured pr2 and ur2.
     */
    override fun b(bitmap: Bitmap?) {
        ur2.a(first as pr2, second as ur2, bitmap)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): List<Nothing> {
        // Kind 19 takes b with an IntArray as second; every other kind takes e with a String as
        // second. The result is cast unchecked to List<Nothing>, and because generics are erased,
        // that cast inspects no elements.
        return when (kind) {
            19 -> DefaultTrackSelector.b(
                first as DefaultTrackSelector.Parameters,
                second as IntArray,
                rendererIndex,
                group,
                formatSupport
            )

            else -> DefaultTrackSelector.e(
                first as DefaultTrackSelector.Parameters,
                second as String,
                rendererIndex,
                group,
                formatSupport
            )
        } as List<Nothing>
    }

    override fun create(container: DependencyContainer): Any {
        // Here first is the library name stored in the result, and second's c field picks which
        // value is computed.
        val libraryName = (first as String)
        val extractor = (second as org.chromium.net.impl.d)
        val applicationContext = container.get(Context::class.java) as Context

        // Each branch yields a string and never null, so the VersionEntry always carries a value,
        // possibly "".
        val value = when (extractor.c) {
            13 -> {
                // A null applicationInfo falls through the safe calls to ""; a target SDK of 33
                // yields "33".
                applicationContext.applicationInfo?.targetSdkVersion?.toString() ?: ""
            }

            14 -> {
                applicationContext.applicationInfo?.minSdkVersion?.toString() ?: ""
            }

            15 -> {
                // The checks run in order and the first match wins, so a device reporting both
                // television and watch features is labelled "tv".
                val sdkInt = Build.VERSION.SDK_INT
                when {
                    applicationContext.packageManager.hasSystemFeature("android.hardware.type.television") ->
                        "tv"

                    applicationContext.packageManager.hasSystemFeature("android.hardware.type.watch") ->
                        "watch"

                    applicationContext.packageManager.hasSystemFeature("android.hardware.type.automotive") ->
                        "auto"

                    // The embedded feature is only checked when SDK_INT is at least 26; on older
                    // releases such a device reaches the "" branch.
                    sdkInt >= 26 && applicationContext.packageManager.hasSystemFeature("android.hardware.type.embedded") ->
                        "embedded"

                    else -> ""
                }
            }

            else -> {
                // The package manager returns null when no installer is recorded for the package,
                // and that case maps to "".
                val installerPackageName =
                    applicationContext.packageManager.getInstallerPackageName(applicationContext.packageName)
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }

        // The pair is built fresh on every create call, so no value is cached between container
        // lookups.
        return VersionEntry(libraryName, value)
    }

    override fun invalidCTAUrl() {
        ViewControllerVast.n(
            first as ViewControllerVast,
            second as InterstitialActionBehaviour
        )
    }

    /**
     * Kind 0 routes to rn0.a with a list; kinds 8 to 17 each reach one collector method matched to
     * second's type; any other kind takes the else branch and treats second as VideoSize.
     */
    override fun invoke(listener: Any) {
        when (kind) {
            0 -> {
                rn0.a(first as cf, second as List<*>, listener as ef)
            }

            8 -> {
                DefaultAnalyticsCollector.z(
                    first as AnalyticsListener.EventTime,
                    second as AudioAttributes,
                    listener as AnalyticsListener
                )
            }

            9 -> {
                DefaultAnalyticsCollector.Z(
                    first as AnalyticsListener.EventTime,
                    second as PlaybackParameters,
                    listener as AnalyticsListener
                )
            }

            11 -> {
                DefaultAnalyticsCollector.c0(
                    first as AnalyticsListener.EventTime,
                    second as CueGroup,
                    listener as AnalyticsListener
                )
            }

            12 -> {
                DefaultAnalyticsCollector.D(
                    first as AnalyticsListener.EventTime,
                    second as Player.Commands,
                    listener as AnalyticsListener
                )
            }

            13 -> {
                DefaultAnalyticsCollector.n(
                    first as AnalyticsListener.EventTime,
                    second as TrackSelectionParameters,
                    listener as AnalyticsListener
                )
            }

            14 -> {
                DefaultAnalyticsCollector.g0(
                    first as AnalyticsListener.EventTime,
                    second as List<*>,
                    listener as AnalyticsListener
                )
            }

            15 -> {
                DefaultAnalyticsCollector.T(
                    first as AnalyticsListener.EventTime,
                    second as Tracks,
                    listener as AnalyticsListener
                )
            }

            16 -> {
                DefaultAnalyticsCollector.F(
                    first as AnalyticsListener.EventTime,
                    second as DeviceInfo,
                    listener as AnalyticsListener
                )
            }

            17 -> {
                DefaultAnalyticsCollector.X(
                    first as AnalyticsListener.EventTime,
                    second as Metadata,
                    listener as AnalyticsListener
                )
            }

            else -> {
                DefaultAnalyticsCollector.M(
                    first as AnalyticsListener.EventTime,
                    second as VideoSize,
                    listener as AnalyticsListener
                )
            }
        }
    }

    /**
     * The fetched Boolean is forwarded as received, including null, together with the captured
     * Application and listener.
     */
    override fun onAtomValueFetched(value: Boolean?) {
        NextGen.e(
            first as Application,
            second as NextGen.InitialisationListener,
            value
        )
    }

    override fun onCTAOverlayDataReceived(ctaOverlayData: POBCTAOverlayData) {
        POBAppOpenAdRenderer.b(
            first as POBAppOpenAdRenderer,
            second as POBAdViewContainer,
            ctaOverlayData
        )
    }

    /**
     * The bitmap map may be null and is passed through; the captured String comes first here,
     * ahead of the handler.
     */
    override fun onComplete(map: MutableMap<String, Bitmap?>?) {
        POBCTAOverlayHandler.d(
            first as String,
            second as POBCTAOverlayHandler,
            map
        )
    }

    override fun onConsentInfoUpdateSuccess() {
        // The callback is told first with null, and only after that is the gather step scheduled,
        // so it never waits on the delayed work.
        val manager = first as ConsentManager
        (second as ConsentCallback).accept(null)
        val gatherConsentTask = manager.flow
        // DelayedTask2 wraps the manager's flow with 0 and is posted on the manager's handler 200
        // ms later, so the gather step runs on that handler's thread.
        val delayedTask = DelayedTask2(gatherConsentTask, 0)
        manager.handler.postDelayed(delayedTask, 200L)
    }

    /**
     * The status may be null and is forwarded unchanged with the captured config and the original
     * listener.
     */
    override fun onInitializationCompleted(apsInitializationStatus: ApsInitializationStatus?) {
        Aps.b(
            first as ApsInitConfig,
            second as ApsInitializationListener,
            apsInitializationStatus
        )
    }

    /**
     * A null token is forwarded as well, leaving the adapter helper to report to the signal
     * listener.
     */
    override fun onUnityAdsTokenReady(token: String?) {
        UnityAdsMediationAdapter.a(
            first as UnityAdsMediationAdapter,
            second as MaxSignalCollectionListener,
            token
        )
    }

    override fun onUserEarnedReward(rewardItem: RewardItem?) {
        // Kind 5 sends the reward to the ad-manager adapter; any other kind sends it to the plain
        // mediation adapter. Both receive the captured String.
        when (kind) {
            5 -> GoogleAdManagerMediationAdapter.a(
                first as GoogleAdManagerMediationAdapter,
                second as String,
                rewardItem
            )

            else -> GoogleMediationAdapter.a(
                first as GoogleMediationAdapter,
                second as String,
                rewardItem
            )
        }
    }

    override fun run(): Any? {
        // Unlike most methods here, second holds the Context and first holds the String, so the
        // constructor arguments must be supplied in that reversed role.
        return Aps.c(second as Context, first as String)
    }


    override fun then(task: Task<Any?>): Any? {

        // The incoming task is never read; the continuation only needs the captured SDK and the
        // defaults map.
        val sdk = first as GrsSdk
        val defaultsMap = second as HashMap<*, *>
        val firebaseRemoteConfig = sdk.remoteConfig
        val hashMap = HashMap<String, String?>()
        // Keys are cast to String, so a map with a non-String key throws ClassCastException here.
        for (entry in defaultsMap.entries) {
            val value = entry.value
            if (value is ByteArray) {
                // Kotlin's String(ByteArray) decodes as UTF-8, so byte values become text before
                // JSON conversion.
                val string = String(value)
                hashMap[entry.key as String] = string
            } else {
                // Other values are stored through toString(), so a Long 5 becomes "5" and true
                // becomes "true"; a null value makes the !! throw NullPointerException.
                hashMap[entry.key as String] = value!!.toString()
            }
        }
        var defaults: ConfigSnapshot
        try {
            val builder = ConfigSnapshot.newBuilder()
            // The JSON object is built from the string map and set on the builder before a()
            // creates the snapshot, so a() sees the defaults.
            builder.b = JSONObject(hashMap)
            defaults = builder.a()
        } catch (jSONException: JSONException) {
            Log.e(
                "FirebaseRemoteConfig",
                "The provided defaults map could not be processed.",
                jSONException
            )
            // The failure is logged and an already-completed task with a null result is returned,
            // so chained callers still continue and the defaults cache is left untouched.
            return Tasks.forResult(null as?Void) as Any
        }
        val putTask = firebaseRemoteConfig.defaultsCache.put(defaults)
        // DirectExecutor runs ReportTask(3) on whichever thread completes the put, with no extra
        // thread hop.
        return putTask.onSuccessTask(
            DirectExecutor.INSTANCE,
            ReportTask(3) as com.google.android.gms.tasks.SuccessContinuation<ConfigSnapshot, Any?>
        ) as Any
    }

    override fun onFileReady(file: File) {
        // Both fields are assigned before readyCallback runs, so the callback sees the file and
        // holder already set; a null callback makes this a plain assignment.
        val slaveFile = first as SlaveFile
        val holder = second as FileListenerHolder
        slaveFile.listenerHolder = holder
        slaveFile.file = file
        slaveFile.readyCallback?.run()
    }

    /**
     * The two-argument invoke ignores kind and hands the FlagSet, the captured player and the
     * listener to the collector's W helper.
     */
    override fun invoke(listener: Any, event: FlagSet) {
        DefaultAnalyticsCollector.W(
            first as DefaultAnalyticsCollector,
            second as Player,
            listener as AnalyticsListener,
            event
        )
    }
}
