/*
 * Bundles many unrelated deferred tasks into one Runnable. The constructor fixes a target object
 * and an integer case, and run() casts the target to the class that case expects and performs one
 * short action on it. The actions include reminder scheduling, attribution startup, ad reload
 * retries, recording visible view text, draining a JSON request queue, flushing pending user-data
 * values to a metadata writer, ad-network cleanup and callbacks, and media player bookkeeping. Any
 * type value without its own branch treats the target as a player message and delivers it. A
 * target that does not match its type fails with ClassCastException at the cast.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import app.dispatch.ResourceHolder
import app.store.ManifestConflictException
import app.store.PayloadTooLargeException
import app.store.ObjectStore
import app.store.PayloadBridge
import app.store.ReasonIOException
import app.store.ReconciliationRequiredException
import app.store.BackgroundCommitRejectedException
import com.solriren.roomsort.GrsNotifications
import com.solriren.roomsort.MainActivity
import com.ironsource.pi
import guard.CrashGuard
import io.appmetrica.analytics.impl.B0
import io.appmetrica.analytics.impl.Ib
import io.appmetrica.analytics.impl.t2_2
import io.appmetrica.analytics.impl.y1_2
import io.bidmachine.iab.mraid.MraidAdView
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import layout.LayoutListener
import layout.ViewHierarchy
import layout.ViewRecorder
import layout.ViewRegistry
import metadata.KeyMap
import metadata.MetadataWriter
import privacy.SensitiveViews
import text.TextNormalizer
import userdata.UserDataState
import app.utils.CommonUtils

/**
 * Runnable whose body is chosen by [type]; [target] is the object that body works on.
 */
class DispatchRunnable(val target: Any, val type: Int) : Runnable {

    // Delivers a player message on the calling thread; the player argument is not used.
    constructor(
        player: io.bidmachine.media3.exoplayer.x,
        message: io.bidmachine.media3.exoplayer.p0_2
    ) : this(message, 29)

    /**
     * Each call runs exactly one branch. Nothing is kept between calls except what the branch
     * writes into its target, so running the same instance twice repeats the action.
     */
    override fun run() {
        when (type) {
            0 -> {
                val ctx = target as Application
                // `hostBridge` is cleared first, whether or not scheduling follows.
                GrsNotifications.hostBridge = null
                // The last-active time is stored and the next reminder scheduled only when nothing
                // is in flight; otherwise the branch ends after clearing hostBridge.
                if (GrsNotifications.inFlight.isEmpty()) {
                    GrsNotifications.prefs(ctx).edit()
                        .putLong("lastActive", System.currentTimeMillis())
                        .apply()
                    GrsNotifications.scheduleNextReminder(ctx)
                }
            }
            1 -> {
                val trackerRef = target as AttributionListener
                trackerRef.owner.preloadAds(6)
            }
            2 -> {
                val trackerRef = target as AttributionListener
                // The retry state is reset and attributionStarted is set before the queue is
                // flushed and identity is sent, so those two calls run with the started state
                // already recorded.
                trackerRef.owner.appsFlyerStarted = false
                trackerRef.owner.retryCount = 0
                trackerRef.owner.attributionStarted = true
                trackerRef.owner.flushAttributionQueue()
                trackerRef.owner.sendIdentity()
                Log.i("GRSSdk", "appsflyer_start success")
            }
            3 -> {
                val loaderRef = target as AdLoader2
                // The retry flag is cleared whether or not a load follows. A pendingLoadReason of
                // 0 is treated as no pending load, so nothing is requested; any other value is
                // replayed with the stored placement.
                loaderRef.retryScheduled = false
                val pendingReason = loaderRef.pendingLoadReason
                if (pendingReason != 0) loaderRef.requestLoad(pendingReason, loaderRef.pendingPlacement, true)
            }
            4 -> {
                val activityRef = target as MainActivity
                activityRef.recreate()
            }
            5 -> {
                val listenerRef = target as LayoutListener
                val viewRefLocal = listenerRef.activityRef
                // When CrashGuard reports LayoutListener disabled, the whole branch is skipped.
                // Otherwise every view under the activity root is walked, views flagged by
                // SensitiveViews are skipped, and a view is recorded only when its text length is
                // 1 to 300. For example, empty text or a 301-character label is not recorded.
                if (!CrashGuard.isDisabled(LayoutListener::class.java)) {
                    try {
                        // The reference is read twice, and either get() may return null. In that
                        // case nothing is recorded.
                        val rootView = CommonUtils.getRootView(viewRefLocal.get() as Activity?)
                        val gradientActivity = viewRefLocal.get() as Activity?
                        if (rootView != null && gradientActivity != null) {
                            for (rootDescendant in ViewHierarchy.getAllViews(rootView)) {
                                if (SensitiveViews.isSensitive(rootDescendant)) continue
                                val desc = ViewHierarchy.getText(rootDescendant)
                                if (desc.length > 0 && desc.length <= 300) {
                                    val pathCls = ViewRegistry.views
                                    val className = gradientActivity.localClassName
                                    ViewRecorder.record(rootDescendant, rootView, className)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    } catch (e2: Throwable) {
                        // Ordinary Exceptions are swallowed without any report; only throwables
                        // that are not Exceptions, such as Errors, reach CrashGuard.
                        CrashGuard.handleThrowable(LayoutListener::class.java, e2)
                    }
                }
            }
            6 -> {
                // Drains queued messages and hands each reply to the executor.
                val bridgeRef = target as PayloadBridge
                // Each pass takes one message under the lock. When the queue is empty, `draining`
                // is cleared under that same lock before returning, so a message queued
                // concurrently either gets polled here or finds `draining` false and can start a
                // new drain.
                while (true) {
                    val msgLocal = synchronized(bridgeRef) {
                        bridgeRef.queue.pollFirst() ?: run {
                            bridgeRef.draining = false
                            return
                        }
                    }
                    // The body is parsed as a JSON object before handle sees it. A body that is
                    // not a JSON object raises JSONException and yields an "invalid" reply. A
                    // successful result is wrapped as {"ok":true,"value":...}.
                    val rawbody = msgLocal.body
                    // Catches are matched in the order written, so the store-specific exceptions
                    // are mapped before the general IOException and RuntimeException fallbacks.
                    // Both fallbacks report "io_error" with the code taken from
                    // ObjectStore.errorCode.
                    val resp = try {
                        val res = bridgeRef.handle(org.json.JSONObject(rawbody))
                        val env = org.json.JSONObject()
                            .put("ok", true)
                            .put("value", res)
                            .toString()
                        // A reply whose serialized envelope exceeds maxMessageLength is replaced by a
                        // message_limit error, so the caller gets an error rather than an
                        // oversized payload.
                        if (env.length > bridgeRef.maxMessageLength) PayloadBridge.errorJson("message_limit") else env
                    } catch (e: ManifestConflictException) {
                        PayloadBridge.errorJson("conflict")
                    } catch (e: ReconciliationRequiredException) {
                        bridgeRef.errorWithReason("commit_uncertain", ObjectStore.errorCode(e))
                    } catch (e: BackgroundCommitRejectedException) {
                        PayloadBridge.errorJson("stale_epoch")
                    } catch (e: PayloadTooLargeException) {
                        PayloadBridge.errorJson("message_limit")
                    } catch (e: ReasonIOException) {
                        bridgeRef.errorWithReason("io_error", e.reason)
                    } catch (e: IllegalArgumentException) {
                        PayloadBridge.errorJson("invalid")
                    } catch (e: org.json.JSONException) {
                        PayloadBridge.errorJson("invalid")
                    } catch (e: IOException) {
                        bridgeRef.errorWithReason("io_error", ObjectStore.errorCode(e))
                    } catch (e: RuntimeException) {
                        bridgeRef.errorWithReason("io_error", ObjectStore.errorCode(e))
                    }
                    // After close, replies are dropped but the loop keeps draining, so the queue
                    // still empties and `draining` still ends up false.
                    val terminal = synchronized(bridgeRef) { bridgeRef.closed }
                    if (terminal) continue
                    try {
                        // The reply leaves this thread through cacheFactory; the response string
                        // and the original message travel together in the task object.
                        bridgeRef.cacheFactory.execute(pi(26, bridgeRef, msgLocal, resp))
                    } catch (_: java.util.concurrent.RejectedExecutionException) {
                        // If the executor rejects the task, the message id is removed from
                        // pendingIds and no reply is delivered for it. The loop then continues
                        // with the next message.
                        synchronized(bridgeRef) { bridgeRef.pendingIds.remove(msgLocal.id) }
                    }
                }
            }
            7 -> {
                val storeRef = target as UserDataState
                var session: String? = null
                var ready = false
                val marker = storeRef.pendingValue as AtomicMarkableReference<String?>
                // The mark is read and cleared under the marker's own lock, so a value that is set
                // once is written at most once. The write itself happens after the lock is
                // released. For example, a marked "abc" clears the mark and calls writeValue(id,
                // "abc"); an unmarked reference writes nothing.
                synchronized(marker) {
                    if (marker.isMarked) {
                        session = marker.reference
                        marker.set(session, false)
                        ready = true
                    }
                }
                // If the marked reference was null, writeValue receives null for the session.
                if (ready) (storeRef.writer as MetadataWriter).writeValue(storeRef.id as String, session)
            }
            8 -> {
                val storeRef = target as ResourceHolder
                (storeRef.secondary as AtomicReference<Any?>).set(null)
                // secondary is cleared before the holder lock is taken, whether or not anything is
                // flushed.
                var flushed: Map<*, *>? = null
                // Under the holder lock, a marked primary has its KeyMap entries copied under the
                // map's own lock into an unmodifiable HashMap snapshot, and then the mark is
                // cleared. writeMap runs after both locks are released and uses the snapshot, so
                // later changes to the KeyMap do not affect this write.
                synchronized(storeRef) {
                    (storeRef.primary as AtomicMarkableReference<Any?>).let {
                        if (it.isMarked) {
                            val source = it.reference as KeyMap
                            synchronized(source) { flushed = Collections.unmodifiableMap(HashMap(source.entries)) }
                            // The stored reference is kept and only the mark is cleared, so later
                            // marks can reuse the same KeyMap.
                            it.set(it.reference, false)
                        }
                    }
                }
                flushed?.let { map ->
                    val state = storeRef.auxiliary as UserDataState
                    (state.writer as MetadataWriter).writeMap(state.id as String, map, storeRef.flag)
                }
            }
            9 -> {
                val schedulerRef = target as B0
                schedulerRef.o()
            }
            10 -> {
                val emitterRef = target as Ib
                Ib.a(emitterRef)
            }
            11 -> {
                val sourceRef = target as io.appmetrica.analytics.impl.e
                sourceRef.a()
            }
            // Cases 15 and 16 differ only in the producer class. Any Throwable from b() is handed
            // to io.bidmachine.core.a.i instead of leaving run.
            12 -> {
                val aggregatorRef = target as t2_2
                t2_2.a(aggregatorRef)
            }
            13 -> {
                val hostsLocal = target as Array<Any?>
                y1_2.a(hostsLocal)
            }
            14 -> {
                val v: y1_2 = target as y1_2
                v.e()
            }
            15 -> {
                val producerRef = target as io.bidmachine.ads.networks.gam.l_2
                try {
                    producerRef.b()
                } catch (t: Throwable) {
                    io.bidmachine.core.a.i(t)
                }
                return
            }
            16 -> {
                val producerRef = target as io.bidmachine.ads.networks.gam_dynamic.o_2
                try {
                    producerRef.b()
                } catch (t: Throwable) {
                    io.bidmachine.core.a.i(t)
                }
                return
            }
            17 -> {
                val callbackRef = target as com.google.ads.mediation.e
                val deferrableRef = callbackRef.d as io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.d
                val baseAdView = deferrableRef.l
                // Cases 17 to 19 differ only in the adapter version classes. omInfo is null when
                // there is no view, or when both the parsed price and the responseInfo text are
                // null; otherwise a p_2 is built from both values, either of which may be null.
                // The same omInfo goes to deferrableRef.e and then to the d0_2 callback, in that
                // order.
                val omInfo = if (baseAdView == null) {
                    null
                } else {
                    val parsedEstimatedPrice = io.bidmachine.ads.networks.gam_dynamic.versions.v21_0_0.j_2.c(arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"), baseAdView)
                    val customData = baseAdView.responseInfo?.toString()
                    if (parsedEstimatedPrice == null && customData == null) {
                        null
                    } else {
                        io.bidmachine.ads.networks.gam_dynamic.p_2(parsedEstimatedPrice, customData)
                    }
                }
                deferrableRef.e(omInfo)
                (callbackRef.e as io.bidmachine.ads.networks.gam_dynamic.d0_2).b(deferrableRef, omInfo)
                return
            }
            18 -> {
                val callbackRef = target as com.google.ads.mediation.e
                val deferrableRef = callbackRef.d as io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.d
                val baseAdView = deferrableRef.l
                val omInfo = if (baseAdView == null) {
                    null
                } else {
                    val parsedEstimatedPrice = io.bidmachine.ads.networks.gam_dynamic.versions.v22_0_0.i_2.c(arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"), baseAdView)
                    val customData = baseAdView.responseInfo?.toString()
                    if (parsedEstimatedPrice == null && customData == null) {
                        null
                    } else {
                        io.bidmachine.ads.networks.gam_dynamic.p_2(parsedEstimatedPrice, customData)
                    }
                }
                deferrableRef.e(omInfo)
                (callbackRef.e as io.bidmachine.ads.networks.gam_dynamic.d0_2).b(deferrableRef, omInfo)
                return
            }
            19 -> {
                val callbackRef = target as com.google.ads.mediation.e
                val deferrableRef = callbackRef.d as io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.d
                val baseAdView = deferrableRef.l
                val omInfo = if (baseAdView == null) {
                    null
                } else {
                    val parsedEstimatedPrice = io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.j_2.c(arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"), baseAdView)
                    val customData = baseAdView.responseInfo?.toString()
                    if (parsedEstimatedPrice == null && customData == null) {
                        null
                    } else {
                        io.bidmachine.ads.networks.gam_dynamic.p_2(parsedEstimatedPrice, customData)
                    }
                }
                deferrableRef.e(omInfo)
                (callbackRef.e as io.bidmachine.ads.networks.gam_dynamic.d0_2).b(deferrableRef, omInfo)
                return
            }
            20 -> {
                val timeoutRef = target as io.bidmachine.ads.networks.mraid.a
                try {
                    // l() runs only when b is set, and a Throwable from it is passed to core.a.i.
                    // b is cleared afterwards either way, so a second run skips the call.
                    timeoutRef.b?.l()
                } catch (t: Throwable) {
                    io.bidmachine.core.a.i(t)
                }
                timeoutRef.b = null
                return
            }
            21 -> {
                val callbackRef = target as io.bidmachine.ads.networks.gam.e
                try {
                    // c is cleared after d() whether or not d() throws, so the MRAID object is
                    // released only once.
                    val mraid = callbackRef.c as io.bidmachine.iab.mraid.o_2?
                    mraid?.d()
                } catch (t: Throwable) {
                    io.bidmachine.core.a.i(t)
                }
                callbackRef.c = null
                return
            }
            22 -> {
                val adAdapter = target as io.bidmachine.ads.networks.vast.a
                val handlerRef = adAdapter.g
                // g is cleared after t(), so a repeated run finds it null and does nothing.
                handlerRef?.t()
                adAdapter.g = null
                return
            }
            23 -> {
                val mraidAdView = target as MraidAdView
                val mraidController = mraidAdView.e_3
                // Nothing happens when e_3 is null or has zero length; otherwise it is passed to b
                // together with a new j_2(1, mraidAdView, null).
                if (mraidController == null) return
                if (mraidController.length == 0) return
                mraidAdView.b(mraidController, io.bidmachine.j_2(1, mraidAdView, null))
                return
            }
            24 -> {
                val callbackRef = target as io.bidmachine.iab.mraid.i0_2
                // h_2.o is applied to d_3 before destroy() is called on it.
                io.bidmachine.util.h_2.o(callbackRef.d_3)
                callbackRef.d_3.destroy()
                return
            }
            25 -> {
                // Resets the meter's estimates when the reported network type changes.
                val permittedContainer = target as io.bidmachine.media3.common.util.l_2
                val listener = permittedContainer.a.get() as io.bidmachine.media3.exoplayer.upstream.e?
                if (listener != null) {
                    val networkType = permittedContainer.c.b()
                    val meter = listener.a
                    synchronized(meter) {
                        val current = meter.n
                        // An update happens only when the stored type is 0 or meter.e is set, and
                        // either the type changed or no country is cached yet. Types 0, 1 and 8
                        // only record the new type and skip the reset. For example, stored 0 and
                        // reported 2 stores 2, resolves the country if needed and resets the
                        // counters.
                        if ((current == 0 || meter.e) && (current != networkType || meter.o == null)) {
                            meter.n = networkType
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                // The country is resolved at most once per meter. It uses the
                                // telephony network country when the service exists and reports a
                                // non-empty value, and otherwise the default locale's country;
                                // TextNormalizer normalizes it in both cases.
                                if (meter.o == null) {
                                    val context = meter.a_4
                                    val telephonyManager =
                                        if (context != null) context.getSystemService("phone") as TelephonyManager? else null
                                    val networkCountryIso = telephonyManager?.networkCountryIso
                                    meter.o = if (telephonyManager != null && !TextUtils.isEmpty(networkCountryIso)) {
                                        TextNormalizer.normalize(networkCountryIso)
                                    } else {
                                        TextNormalizer.normalize(Locale.getDefault().country)
                                    }
                                }
                                meter.l = meter.a(networkType)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                // The time in milliseconds since meter.h is passed only when
                                // meter.g is positive, and 0 otherwise. It goes with meter.i and
                                // the newly derived meter.l. meter.h is then reset to now and the
                                // byte counters to zero, so the next interval starts fresh.
                                meter.b(if (meter.g > 0) (elapsedRealtime - meter.h).toInt() else 0, meter.i, meter.l)
                                meter.h = elapsedRealtime
                                meter.i = 0L
                                meter.k = 0L
                                meter.j = 0L
                                val window = meter.f
                                window.a.clear()
                                // The window's list is emptied and its index fields reset, with c
                                // set to -1 rather than 0.
                                window.c = -1
                                window.d = 0
                                window.e = 0
                            }
                        }
                    }
                }
            }
            26 -> {
                val containerRef = target as ResourceHolder
                (containerRef.primary as Context).unregisterReceiver(containerRef.secondary as io.bidmachine.media3.exoplayer.a)
                return
            }
            27 -> {
                val callbackRef = target as io.bidmachine.media3.exoplayer.a
                // o0(3, false) is called only while c.c is true; otherwise the branch does
                // nothing.
                if (callbackRef.c.c) {
                    callbackRef.a.c.o0(3, false)
                }
                return
            }
            28 -> {
                val callbackRef = target as io.bidmachine.media3.exoplayer.s_2
                val codec = callbackRef.H
                val wrapper = callbackRef.g
                // A new audio session id is generated and stored in codec.h before it is passed to
                // codec.e.c inside a g(3, codec, id) object, so codec.h already holds the id when
                // that object is built.
                val f = io.bidmachine.media3.common.audio.c_2.e(wrapper).generateAudioSessionId()
                codec.h = f
                (codec.e as io.bidmachine.media3.common.util.r_2).c(io.bidmachine.ads.networks.gam_dynamic.versions.v23_0_0.g(3, codec, codec.h))
                return
            }
            else -> {
                // The secondary constructor reaches this branch with type 29. The empty
                // synchronized block waits for any thread that currently holds the message's
                // monitor before delivery starts.
                val handlerRef = target as io.bidmachine.media3.exoplayer.p0_2
                try {
                    do {
                        synchronized(handlerRef) {}
                        try {
                            // The do-while runs only once. After handleMessage, the finally block
                            // calls a(true) whether delivery returned or threw.
                            handlerRef.a_4.handleMessage(handlerRef.c, handlerRef.d)
                            return
                        } finally {
                            handlerRef.a(true)
                        }
                    } while (false)
                } catch (e: io.bidmachine.media3.exoplayer.j_2) {
                    // A j_2 raised during delivery is logged with the player's tag and rethrown
                    // wrapped in RuntimeException, so it still leaves run.
                    io.bidmachine.media3.common.util.a.o("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
        }
    }
}
