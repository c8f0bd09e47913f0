package app.adapter

import app.dispatch.b0
import app.dispatch.d2_2
import app.dispatch.d3
import app.dispatch.f3
import app.dispatch.j3_2
import app.dispatch.s1_2
import app.dispatch.u4_2
import app.dispatch.v0_2
import app.dispatch.w4_2
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Point
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.android.installreferrer.api.InstallReferrerClient
import com.explorestack.protobuf.Struct
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.pa
import com.google.android.gms.internal.ads.tm0
import com.google.android.gms.internal.ads.zn0
import com.google.android.gms.internal.consent_sdk.j0_2
import com.google.android.gms.internal.consent_sdk.j6_2
import com.google.android.gms.internal.consent_sdk.m7_2
import com.google.android.gms.internal.consent_sdk.n7_2
import com.google.android.gms.internal.measurement.f1
import com.google.android.gms.internal.measurement.id
import com.google.android.gms.internal.measurement.jd_2
import com.google.android.gms.internal.measurement.l6_2
import com.google.android.gms.internal.measurement.mc
import com.google.android.gms.internal.measurement.n6_2
import com.google.android.gms.internal.measurement.r6_2
import com.google.android.gms.internal.measurement.va
import com.google.android.gms.internal.measurement.wa
import com.google.android.gms.internal.measurement.ya_2
import com.google.android.gms.internal.measurement.za_2
import com.google.android.gms.measurement.internal.zzaf
import com.google.android.gms.measurement.internal.zzom
import com.google.android.gms.tasks.TaskCompletionSource
import app.rendering.util.y_2
import app.analytics.k_2
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdsType
import io.bidmachine.InstallInfoProvider
import io.bidmachine.TrackEventType
import io.bidmachine.c1_2
import io.bidmachine.c2_2
import io.bidmachine.iab.mraid.MraidAdView
import io.bidmachine.iab.mraid.MraidOrientationProperties
import io.bidmachine.iab.mraid.o_2
import io.bidmachine.iab.mraid.p_2
import io.bidmachine.internal.n0_2
import io.bidmachine.internal.p0_2
import io.bidmachine.media3.common.f0_2
import io.bidmachine.media3.common.q_2
import io.bidmachine.media3.common.util.t_2
import io.bidmachine.media3.exoplayer.source.g1_2
import io.bidmachine.media3.exoplayer.source.q0
import io.bidmachine.media3.extractor.l_2
import io.bidmachine.media3.extractor.m_2
import io.bidmachine.media3.extractor.ts.s_2
import io.bidmachine.p2_2
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.rendering.model.EventType
import io.bidmachine.rendering.model.r_2
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.s0
import io.bidmachine.w1_2
import io.bidmachine.x1_2
import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.ToIntFunction
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import l7.m0_2
import l7.o1
import tc.z

// Several unrelated implementations share this class; `role` selects the one an instance serves
// and the three slots hold that implementation's state.
class MultiRoleAdapter : z,
        f3,
        v0_2,
        n7_2,
        RemoteCall<za_2, TaskCompletionSource<Any?>>,
        d8.b_2,
        d8.a,
        p_2,
        io.bidmachine.core.b_2,
        io.bidmachine.tracking.b_2,
        io.bidmachine.media3.extractor.text.e,
        s_2,
        io.bidmachine.iab.mraid.i_2,
        Cloneable
{
    @JvmField
    val role: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    constructor(role: Int, first: Any?, second: Any?, third: Any?) {
        this.role = role
        this.first = first
        this.second = second
        this.third = third
    }

    override fun A(mraidAdView: MraidAdView, iabError: io.bidmachine.iab.b_2) {
        val adForm: io.bidmachine.rendering.internal.adform.a = first as io.bidmachine.rendering.internal.adform.html.d
        val message: String = iabError.b
        adForm.i.d(adForm, io.bidmachine.util.i_2(message))
    }

    override fun B(mraidAdView: MraidAdView) {
    }

    override fun C(mraidAdView: MraidAdView, url: String) {
    }

    override fun D(mraidAdView: MraidAdView, iabError: io.bidmachine.iab.b_2) {
        val adForm = first as io.bidmachine.rendering.internal.adform.html.d
        val message: String = iabError.b
        adForm.G(io.bidmachine.util.i_2(message))
    }

    override fun E(mraidInterstitial: o_2, iabError: io.bidmachine.iab.b_2) {
        val callback = second as io.bidmachine.unified.h_2
        val error = b2.w.z(iabError)
        (callback as d2_2).u(error)
    }

    override fun F(mraidAdView: MraidAdView) {
        (third as io.bidmachine.rendering.internal.event.h_2).b(EventType.OnExpand, null, null)
    }

    override fun G(plugin: Any, scope: nc.e) {
        val instance = plugin as e
        val builder = b_2(instance.c, scope, instance.d)
        instance.e.invoke(builder)
        instance.f = builder.d
        for (handler in builder.c as ArrayList<f>) {
            handler.a.a(scope, handler.b)
        }
    }

    override fun H(mraidAdView: MraidAdView, url: String, webView: WebView, enabled: Boolean) {
        (second as io.bidmachine.rendering.internal.controller.j_2).c(first as io.bidmachine.rendering.internal.adform.html.d)
    }

    override fun I(mraidAdView: MraidAdView, url: String) {
        y(mraidAdView, url, null)
    }

    override fun J(mraidInterstitial: o_2, url: String) {
    }

    override fun K(mraidAdView: MraidAdView) {
        (first as io.bidmachine.rendering.internal.adform.html.d).r()
    }

    // Holds the lock on `second` for the whole exchange, so only one `_ae` event waits for its
    // callback at a time. The latch is stored in `third` before the event is logged, because `t`
    // counts down whatever latch is there when the `_ae` callback arrives.
    override fun L(bundle: Bundle?) {
        synchronized(second!!) {
            val logger = app.logging.Logger.instance
            logger.debug("Logging event _ae to Firebase Analytics with params " + bundle)
            third = CountDownLatch(1)
            (first as e9.c_2).L(bundle)
            logger.debug("Awaiting app exception callback from Analytics...")
            try {
                // Waits at most 500 ms. A timeout or an interrupt is only logged; the method
                // always returns.
                if ((third as CountDownLatch).await(500, TimeUnit.MILLISECONDS)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (interrupted: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.",
                    null,
                )
            }
            // Clearing the latch means an `_ae` callback that arrives after the wait has no
            // effect.
            third = null
        }
    }

    // Triggers an immediate `e(0L)` only when at least one listener is registered.
    @Synchronized
    fun startIfHasListeners() {
        if (!(first as LinkedHashSet<*>).isEmpty()) {
            (second as g9.i_2).e(0L)
        }
    }

    // `urlPieces` holds one more entry than `identifiers`, and the last piece is appended after
    // the loop. Identifier 1 inserts `representationId`. Identifiers 2, 3 and 4 format `number`,
    // `bandwidth` and `time` with the tag at the same index. Any other identifier inserts nothing.
    // For example, pieces ["seg-", ".m4s"], identifiers [2], tags ["%05d"] and number 7 give
    // "seg-00007.m4s".
    fun buildFromTemplate(number: Long, time: Long, representationId: String?, bandwidth: Int): String {
        val urlPieces = first as ArrayList<*>
        val formatTags = third as ArrayList<*>
        val identifiers = second as ArrayList<*>
        val builder = StringBuilder()
        for (i in 0 until identifiers.size) {
            builder.append(urlPieces[i] as String?)
            if (identifiers[i] as Int == 1) {
                builder.append(representationId)
            } else if (identifiers[i] as Int == 2) {
                // Locale.US keeps the formatted digits in ASCII whatever the device locale is.
                builder.append(String.format(Locale.US, formatTags[i] as String, number))
            } else if (identifiers[i] as Int == 3) {
                builder.append(String.format(Locale.US, formatTags[i] as String, bandwidth))
            } else if (identifiers[i] as Int == 4) {
                builder.append(String.format(Locale.US, formatTags[i] as String, time))
            }
        }
        return builder.append(urlPieces[identifiers.size] as String?).toString()
    }

    // Only CEA-608 and CEA-708 formats are accepted. A format without an id takes the generated
    // track id.
    fun createTracks(extractorOutput: l_2, idGenerator: pa) {
        val outputs = second as Array<io.bidmachine.media3.extractor.a0_2?>
        for (i in outputs.indices) {
            idGenerator.a()
            idGenerator.b()
            val output = extractorOutput.track(idGenerator.d, 3)
            val format = (first as List<*>)[i] as q_2
            val mimeType = format.n
            io.bidmachine.media3.common.util.a.c(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: " + mimeType,
            )
            var id = format.a_4
            if (id == null) {
                idGenerator.b()
                id = idGenerator.e
            }
            val builder = io.bidmachine.media3.common.p_2()
            builder.a = id
            builder.l = f0_2.p("video/mp2t")
            builder.m = f0_2.p(mimeType)
            builder.e = format.e
            builder.d = format.d
            builder.H = format.I
            builder.p = format.q
            da.a.s(builder, output)
            outputs[i] = output
        }
    }

    // The action runs at most once per "<group>/<type>" key. Consent must be enabled, the map must
    // be valid, storage must report ready, "<group>/payload" must exist, and the type must be
    // "analytics" or "appsflyer".
    fun runOnce(group: String?, type: String?, enabled: Boolean, action: Runnable) {
        if (enabled && first as HashMap<*, *>? != null && (second as app.ads.ParamFilter).isEnabled()
            && (first as HashMap<*, *>).containsKey(group + "/payload")
            && (type!! == "analytics" || type == "appsflyer")
        ) {
            val key = androidx.compose.foundation.layout.a.B(group, "/", type)
            // "unknown" is stored before the action runs. If the action throws, the key stays
            // "unknown" and `containsKey` then blocks any later run. "accepted" is written only
            // after the action completes.
            if (!(first as HashMap<*, *>).containsKey(key) && putState(key, "unknown")) {
                try {
                    action.run()
                } catch (failure: Exception) {
                    return
                } catch (failure: LinkageError) {
                    return
                }
                putState(key, "accepted")
            }
        }
    }

    // Returns -1 until `prepare` has created an input.
    fun getInputPosition(): Long {
        val input = third as io.bidmachine.media3.extractor.g?
        if (input != null) {
            return input.f
        }
        return -1L
    }

    // `third` is a one-line lookahead, and a non-null value means a line is ready. Queued lines in
    // `second` are served first and are not trimmed or filtered. Lines from the reader are trimmed
    // of every char <= ' ', and lines that end up empty are skipped. Returns false only at the end
    // of the reader.
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        val pending = second as ArrayDeque<String?>
        if (third as String? == null) {
            if (!pending.isEmpty()) {
                third = pending.poll()!!
                return true
            }
            var line: String
            do {
                val read = (first as BufferedReader).readLine()
                third = read
                if (read == null) {
                    return false
                }
                line = read.trim { it <= ' ' }
                third = line
            } while (line.isEmpty())
        }
        return true
    }

    // The new input always replaces `third`, even when an extractor was already chosen on an
    // earlier call. Sniffing happens only once per instance.
    fun prepare(
        dataReader: io.bidmachine.media3.datasource.h_2,
        uri: Uri?,
        responseHeaders: Map<String, List<String>>?,
        position: Long,
        length: Long,
        output: q0,
    ) {
        val input = io.bidmachine.media3.extractor.g(dataReader, position, length)
        third = input
        if (second != null) {
            return
        }
        val extractors = (first as m_2).createExtractors(uri, responseHeaders)
        val sniffFailures = m0_2.A(extractors.size)
        // A single extractor is used without sniffing. With several, the first whose sniff returns
        // true wins, and the others' failure details are collected for the error.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.b(input)) {
                        second = extractor
                        break
                    }
                    sniffFailures.d(extractor.sniffFailureDetails)
                } catch (endOfInput: EOFException) {
                    // The stream ended while sniffing; the next extractor is tried.
                } finally {
                    // Checks after every attempt that an attempt that did not pick an extractor
                    // left the read position `f` at `position`. `h` is reset to 0 after every
                    // attempt, the successful one included.
                    io.bidmachine.media3.common.util.a.i(second != null || input.f == position)
                    input.h = 0
                }
            }
            // No extractor matched: throws with the extractor list in the message. The URI must
            // not be null here.
            if (second == null) {
                val message = "None of the available extractors (" +
                    k7.h_2(", ").b(o1.C(m0_2.D(extractors), androidx.media3.common.a(24))) +
                    ") could read the stream."
                uri!!
                val failures = sniffFailures.g()
                val exception = g1_2(message, null, false, 1)
                m0_2.C(failures)
                throw exception
            }
        } else {
            second = extractors[0]
        }
        (second as io.bidmachine.media3.extractor.j_2).c(output)
    }

    // Clearing the lookahead makes the next call advance, so repeated `hasNextLine` calls without
    // `nextLine` never consume a line.
    @Throws(IOException::class)
    fun nextLine(): String? {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val line = third as String?
        third = null
        return line
    }

    // Copy-on-write: the new map is handed to storage as an unmodifiable view, and `first` is
    // replaced only if storage accepts it. Returns false when there is no map or storage refuses,
    // and the old map stays in place.
    fun putState(key: String?, value: String?): Boolean {
        if (first as HashMap<*, *>? != null) {
            val copy = HashMap<String?, String?>(first as HashMap<String?, String?>)
            copy.put(key, value)
            if ((second as app.ads.ParamFilter).accepts(Collections.unmodifiableMap(copy))) {
                first = copy
                return true
            }
        }
        return false
    }

    fun track(
        trackingObject: io.bidmachine.tracking.f,
        trackEventType: TrackEventType,
        eventTime: io.bidmachine.tracking.e?,
        adsType: AdsType?,
        error: io.bidmachine.utils.a?,
        params: io.bidmachine.tracking.a?,
    ) {
        // An event with no error, or with an error whose `c` is set, is recorded in the event's
        // own configuration. The manager's configuration is used only when that returns false.
        // Without an event time, start and finish are both the current time.
        val manager = first as io.bidmachine.media3.extractor.mp4.j_2
        if (error == null || error.c) {
            val start: Long
            val finish: Long
            if (eventTime != null) {
                start = eventTime.a
                finish = eventTime.b
            } else {
                finish = System.currentTimeMillis()
                start = finish
            }
            val isSuccess: Boolean
            val text: String?
            val value: Double?
            val extra: Struct?
            if (params != null) {
                isSuccess = params.a
                text = params.b
                value = params.c
                val extraBuilder = params.d
                extra = extraBuilder?.build()
            } else {
                isSuccess = false
                text = null
                value = null
                extra = null
            }
            val actionValue = trackEventType.actionValue
            if (!io.bidmachine.media3.extractor.mp4.j_2.B(
                    trackingObject.eventConfiguration, actionValue, isSuccess, start, finish, adsType,
                    text, value, extra, error,
                )
            ) {
                io.bidmachine.media3.extractor.mp4.j_2.B(
                    manager.d_3 as AdExtension.EventConfiguration, actionValue, isSuccess, start, finish,
                    adsType, text, value, extra, error,
                )
            }
        }
        if (error != null) {
            val errorType = TrackEventType.Error
            val tracker = trackingObject as io.bidmachine.tracking.c_2
            val urls = x1_2.c(tracker, errorType)
            val errorUrls = x1_2.c(tracker, TrackEventType.TrackingError)
            val actionValue = trackEventType.actionValue
            // Error URLs are requested only when the error's `c` is set. Each URL request without
            // an error reports to the TrackingError URLs through an instance with role 19.
            if (urls != null && error.c) {
                io.bidmachine.core.a.a(w1_2(actionValue, error, 0))
                for (url in urls as List<String>) {
                    x1_2.d(x1_2.b(url, eventTime, actionValue, error.a_4, null), p2_2(errorUrls, eventTime))
                }
            }
        } else {
            val tracker = trackingObject as io.bidmachine.tracking.c_2
            val urls = x1_2.c(tracker, trackEventType)
            val errorUrls = x1_2.c(tracker, TrackEventType.TrackingError)
            if (urls != null) {
                io.bidmachine.core.a.a(s0(trackEventType, 3))
                for (url in urls as List<String>) {
                    x1_2.d(
                        x1_2.b(url, eventTime, trackEventType.actionValue, -1, params),
                        MultiRoleAdapter(19, errorUrls, eventTime, trackEventType),
                    )
                }
            }
        }
    }

    // The capacity is the directory length + 1 + the name length + 3. For example, "cache" and
    // "evt" give 5 + 1 + 3 + 3 = 12, for "cache/evt.pb".
    fun getFile(): File {
        val directory = (second as k7.o_2).get() as String?
        val name = (third as k7.o_2).get() as String?
        val capacity = directory.toString().length + 1 + name.toString().length + 3
        val path = androidx.media3.exoplayer.audio.a.k(StringBuilder(capacity), directory, "/", name, ".pb")
        return File(path)
    }

    // The first call with a non-empty `names` registers the listener once; `getAndSet` keeps
    // concurrent callers from adding it twice. The registry singleton is created with
    // double-checked locking.
    fun store(event: com.google.android.gms.internal.measurement.s0, names: Set<String>, key: String) {
        if (!names.isEmpty() && !(first as AtomicBoolean).getAndSet(true)) {
            if (r6_2.e == null) {
                synchronized(r6_2::class.java) {
                    if (r6_2.e == null) {
                        r6_2.e = r6_2(0)
                    }
                }
            }
            val registry = r6_2.e
            val listener = f1(14)
            (registry.d as CopyOnWriteArrayList<Any?>).add(0, listener)
        }
        val bytes = event.B()
        (second as ConcurrentHashMap<String, Any>).compute(key, id(bytes))
        // Each name maps to either a single entry or an array of entries sorted by key. An
        // existing key has its bytes updated in place instead of getting a second entry.
        outer@ for (name in names) {
            val reference = (third as ConcurrentHashMap<String, AtomicReference<Any>>)
                .putIfAbsent(name, AtomicReference<Any>(jd_2(key, bytes)))
            if (reference != null) {
                while (true) {
                    val current = reference.get()
                    val updated: Array<jd_2?>
                    if (current is jd_2) {
                        if (key == current.c) {
                            current.a(bytes)
                            break
                        }
                        val entry = jd_2(key, bytes)
                        updated = if (key.compareTo(current.c) < 0) {
                            arrayOf<jd_2?>(entry, current)
                        } else {
                            arrayOf<jd_2?>(current, entry)
                        }
                    } else {
                        val entries = current as Array<jd_2?>
                        val index = Arrays.binarySearch(entries, key)
                        if (index >= 0) {
                            entries[index]!!.a(bytes)
                            break
                        }
                        // `binarySearch` returns -(insertion point) - 1 when the key is missing.
                        // For keys [a, c] and key b it returns -2, so `insertAt` is 1 and the
                        // result is [a, b, c].
                        val insertAt = index.inv()
                        val size = entries.size
                        val newSize = size + 1
                        val tail = size - insertAt
                        if (tail == 0) {
                            updated = Arrays.copyOf(entries, newSize)
                        } else {
                            updated = arrayOfNulls(newSize)
                            System.arraycopy(entries, 0, updated, 0, insertAt)
                            System.arraycopy(entries, insertAt, updated, insertAt + 1, tail)
                        }
                        updated[insertAt] = jd_2(key, bytes)
                    }
                    // If the CAS fails while the value is still the same object, it is retried. If
                    // another thread replaced the value, the outer loop rebuilds the update from
                    // the new value.
                    do {
                        if (reference.compareAndSet(current, updated)) {
                            continue@outer
                        }
                    } while (reference.get() === current)
                }
            }
        }
    }

    fun hideLoading() {
        Log.i("HsdpLoadingPanel", "try to hideLoading")
        val loadingView = third as View? ?: return
        (first as Activity).runOnUiThread(tm0(24, this, loadingView))
    }

    // Must run before `c`, which reads the adjuster and output stored here.
    override fun a(
        timestampAdjuster: io.bidmachine.media3.common.util.s_2?,
        extractorOutput: l_2,
        idGenerator: pa,
    ) {
        second = timestampAdjuster
        idGenerator.a()
        idGenerator.b()
        val output = extractorOutput.track(idGenerator.d, 5)
        third = output
        output.c(first as q_2)
    }

    // 0x30 masks the night bits of uiMode (UI_MODE_NIGHT_MASK); 32 is UI_MODE_NIGHT_YES.
    fun isNightMode(): Boolean {
        return ((first as Activity).resources.configuration.uiMode and 0x30) == 32
    }

    @Throws(DeadObjectException::class)
    override fun accept(client: za_2, source: TaskCompletionSource<Any?>) {
        val service: l6_2 = client.service as ya_2
        val callback = va(first as wa, third as ListenerHolder<*>)
        val argument = second as String?
        val parcel = service.u()
        parcel.writeString(argument)
        n6_2.c(parcel, callback)
        service.D1(28, parcel)
    }

    // Role 2 waits on the shared reference, role 3 forwards to `u4_2.z`, and every other role
    // handles an upload-queue response.
    override fun b(url: String?, statusCode: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        when (role) {
            2 -> {
                val service = first as d3
                service.H()
                val row = third as zzom
                val status: j3_2
                // 200, 204 and 304 count as success only when there was no exception. A failed
                // status listed in the comma-separated config value gives BACKOFF; any other
                // failure gives FAILURE.
                if ((statusCode == 200 || statusCode == 204 || statusCode == 304) && error == null) {
                    val log = (service.c as s1_2).h
                    s1_2.m(log)
                    log.p.b(row.c, "[sgtm] Upload succeeded for row_id")
                    status = j3_2.SUCCESS
                } else {
                    val log = (service.c as s1_2).h
                    s1_2.m(log)
                    log.k.d("[sgtm] Upload failed for row_id. response, exception", row.c, statusCode, error)
                    status = if ((b0.u.a(null) as String).split(",").contains(statusCode.toString())) {
                        j3_2.BACKOFF
                    } else {
                        j3_2.FAILURE
                    }
                }
                val lock = second as AtomicReference<Any?>
                val client = (service.c as s1_2).p()
                val rowId = row.c
                val update = zzaf(rowId, status.c, row.h)
                client.H()
                client.I()
                val info = client.X(true)
                Preconditions.checkNotNull(info)
                client.V(a6.x1_2(client, info, update, false, 7))
                val log = (service.c as s1_2).h
                s1_2.m(log)
                log.p.c(rowId, status, "[sgtm] Updated status for row_id")
                // The status is set before `notifyAll` so a thread woken on `lock` reads the final
                // status.
                synchronized(lock) {
                    lock.set(status)
                    (lock as java.lang.Object).notifyAll()
                }
            }
            3 -> (third as u4_2).z(true, statusCode, error, response, first as String?, second as ArrayList<*>?, headers)
            else -> {
                val rowId = (second as w4_2).a
                val manager = third as u4_2
                val appId = first as String?
                manager.c().H()
                manager.m0()
                var body = response
                try {
                    // A null body is treated as empty, so the failure log gets an empty preview
                    // instead of failing.
                    if (body == null) {
                        body = ByteArray(0)
                    }
                    // Only 200 and 204 remove the batch here; 304 counts as a failure on this
                    // path.
                    if ((statusCode == 200 || statusCode == 204) && error == null) {
                        val store = manager.e
                        u4_2.U(store)
                        store.O(rowId)
                        manager.b().p.c(appId, statusCode, "Successfully uploaded batch from upload queue. appId, status")
                        val network = manager.d
                        u4_2.U(network)
                        if (network.L()) {
                            val pendingStore = manager.e
                            u4_2.U(pendingStore)
                            if (pendingStore.N(appId)) {
                                manager.t(appId)
                                return
                            }
                        }
                        manager.N()
                        return
                    }
                    val text = String(body, StandardCharsets.UTF_8)
                    // Logs at most the first 32 chars of the body, and only when there is no
                    // exception to log.
                    val preview = text.substring(0, Math.min(32, text.length))
                    manager.b().m.d(
                        "Network upload failed. Will retry later. appId, status, error",
                        appId,
                        statusCode,
                        error ?: preview,
                    )
                    val store = manager.e
                    u4_2.U(store)
                    store.T(rowId)
                    manager.N()
                } finally {
                    manager.w = false
                    manager.O()
                }
            }
        }
    }

    // `a` must have set the adjuster in `second` first. -9223372036854775807 is the unset marker:
    // without an offset the time comes from `d()`, and no sample is written while either value is
    // unset.
    override fun c(data: io.bidmachine.media3.common.util.n_2) {
        io.bidmachine.media3.common.util.a.j(second as io.bidmachine.media3.common.util.s_2?)
        t_2.a_4
        val adjuster = second as io.bidmachine.media3.common.util.s_2
        val timeUs = synchronized(adjuster) {
            val offset = adjuster.c
            if (offset != -9223372036854775807L) offset + adjuster.b else adjuster.d()
        }
        val currentAdjuster = second as io.bidmachine.media3.common.util.s_2
        val offsetUs = synchronized(currentAdjuster) {
            currentAdjuster.b
        }
        if (timeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = first as q_2
            // The format is rebuilt and sent to the output again only when the offset differs from
            // the last one sent.
            if (offsetUs != format.s) {
                val builder = format.a()
                builder.r = offsetUs
                val updated = q_2(builder)
                first = updated
                (third as io.bidmachine.media3.extractor.a0_2).c(updated)
            }
            val size = data.a()
            (third as io.bidmachine.media3.extractor.a0_2).d(data, size, 0)
            (third as io.bidmachine.media3.extractor.a0_2).b(timeUs, 1, size, 0, null)
        }
    }

    // Role 7 copies each queued event. Every other role returns a shallow copy that shares the
    // three slots.
    public override fun clone(): Any {
        when (role) {
            7 -> {
                val copy = MultiRoleAdapter((first as com.google.android.gms.internal.measurement.b_2).clone())
                for (event in third as ArrayList<com.google.android.gms.internal.measurement.b_2>) {
                    (copy.third as ArrayList<Any?>).add(event.clone())
                }
                return copy
            }
            else -> return super.clone()
        }
    }

    override fun d(mraidAdView: MraidAdView) {
        val listener = second as io.bidmachine.rendering.internal.controller.j_2
        val adForm = first as io.bidmachine.rendering.internal.adform.html.d
        val controller = listener.b
        com.facebook.appevents.j_2.a(controller.b, "AdElement (" + adForm + ") - onAdFormExpandLoadStart", false)
        val expandListener = controller.w_2
        if (expandListener != null) {
            expandListener.a()
        }
    }

    // A null error is reported as "Failed to track URL".
    override fun e(o: Any?) {
        val error = o as io.bidmachine.utils.a?
        val reported = error ?: io.bidmachine.utils.a.c("Failed to track URL")
        x1_2.e(
            first as List<*>?,
            second as io.bidmachine.tracking.e?,
            (third as TrackEventType).actionValue,
            reported,
        )
    }

    override fun f(mraidInterstitial: o_2, url: String, iabClickCallback: io.bidmachine.iab.utils.o_2) {
        io.bidmachine.rendering.utils.f.b(
            first as Context,
            url,
            io.bidmachine.utils.d(second as io.bidmachine.unified.h_2, iabClickCallback),
        )
    }

    override fun g(mraidAdView: MraidAdView, mraidOrientationProperties: MraidOrientationProperties) {
    }

    // `second` holds each cue's start at 2i and its end at 2i+1. A cue is active when start <=
    // timeUs < end.
    override fun getCues(timeUs: Long): List<io.bidmachine.media3.common.text.b_2> {
        val cues = first as List<*>
        val result = ArrayList<io.bidmachine.media3.common.text.b_2>()
        val unpositioned = ArrayList<io.bidmachine.media3.extractor.text.webvtt.c_2>()
        for (i in 0 until cues.size) {
            val times = second as LongArray
            var index = i * 2
            if (times[index] <= timeUs) {
                index++
                if (timeUs < times[index]) {
                    val info = cues[i] as io.bidmachine.media3.extractor.text.webvtt.c_2
                    val cue = info.a
                    // Cues whose `e` equals -Float.MAX_VALUE are collected separately, sorted, and
                    // given `e` values of -1, -2, ... with `f` set to 1. For example, two such
                    // cues get -1 and -2 in sorted order.
                    if (cue.e == -3.4028235E38f) {
                        unpositioned.add(info)
                    } else {
                        result.add(cue)
                    }
                }
            }
        }
        Collections.sort(unpositioned, io.bidmachine.media3.extractor.text.cea.d(2))
        for (i in 0 until unpositioned.size) {
            val builder = unpositioned[i].a.a()
            builder.e = (-1 - i).toFloat()
            builder.f = 1
            result.add(builder.a())
        }
        return result
    }

    override fun getEventTime(index: Int): Long {
        val times = third as LongArray
        io.bidmachine.media3.common.util.a.b(index >= 0)
        io.bidmachine.media3.common.util.a.b(index < times.size)
        return times[index]
    }

    override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    override fun getKey(): ed.a {
        return third as ed.a
    }

    // Returns -1 when no event time comes after `timeUs`.
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = third as LongArray
        val index = t_2.a(times, timeUs, false)
        if (index < times.size) {
            return index
        }
        return -1
    }

    override fun h(mraidAdView: MraidAdView) {
    }

    // Falls back to `first` when the interstitial has no view or its view gives no context.
    override fun i(mraidInterstitial: o_2, privacySheetParams: PrivacySheetParams) {
        io.bidmachine.rendering.view.b_2.e
        val view = mraidInterstitial.e
        val context: Context?
        if (view == null) {
            context = null
        } else {
            context = view.q() ?: view.context
        }
        val dialogContext: Context = io.bidmachine.core.j_2.c(context ?: first as Context, null)
        c2_2.o(dialogContext, privacySheetParams)
    }

    override fun j(mraidInterstitial: o_2, iabError: io.bidmachine.iab.b_2) {
        (second as d2_2).t()
    }

    override fun k(mraidAdView: MraidAdView) {
    }

    override fun l(mraidInterstitial: o_2) {
        ((second as c1_2).c as AdProcessCallback).processLoadSuccess()
    }

    override fun m(mraidAdView: MraidAdView) {
        (third as io.bidmachine.rendering.internal.event.h_2).b(EventType.OnClose, null, null)
    }

    override fun n(mraidInterstitial: o_2, url: String, iabClickCallback: io.bidmachine.iab.utils.o_2) {
        (second as io.bidmachine.unified.h_2).onAdClicked()
        val context = first as Context
        val clickListener = io.bidmachine.ads.networks.mraid.b_2(iabClickCallback, 3)
        io.bidmachine.rendering.utils.f.a
        val processor = io.bidmachine.rendering.utils.f.c
        processor.a(context, io.bidmachine.util.e.o(url), clickListener)
    }

    override fun o(mraidAdView: MraidAdView, url: String) {
        y(mraidAdView, url, null)
    }

    override fun onExpandIntention(
        mraidAdView: MraidAdView,
        webView: WebView,
        properties: MraidOrientationProperties?,
        enabled: Boolean,
    ): Boolean {
        return true
    }

    override fun onSuccess(o: Any?) {
        o as String?
    }

    override fun p(mraidInterstitial: o_2) {
        ((second as d2_2).c as AdProcessCallback).processShown()
    }

    override fun q(mraidInterstitial: o_2, iabError: io.bidmachine.iab.b_2) {
        val callback = second as io.bidmachine.unified.h_2
        val error = b2.w.z(iabError)
        (callback as d2_2).v(error)
    }

    override fun r(mraidAdView: MraidAdView, iabError: io.bidmachine.iab.b_2) {
        val listener = second as io.bidmachine.rendering.internal.controller.j_2
        val adForm = first as io.bidmachine.rendering.internal.adform.html.d
        val message: String = iabError.b
        listener.e(adForm, io.bidmachine.util.i_2(message))
    }

    override fun s(block: Function1<*, *>): Any {
        val config = (first as Function0<*>).invoke()
        (block as Function1<Any?, Any?>).invoke(config)
        return uc.e(third as ed.a, config, second as Function1<*, *>)
    }

    // Counts down only while `L` is waiting and only for events named `_ae`.
    override fun t(bundle: Bundle?, name: String?) {
        val latch = third as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    override fun u(mraidAdView: MraidAdView, privacySheetParams: PrivacySheetParams) {
    }

    override fun v(mraidAdView: MraidAdView, useCustomClose: Boolean) {
        val callback = third as io.bidmachine.rendering.internal.event.h_2
        val args = listOf(useCustomClose)
        callback.b(EventType.OnUseCustomClose, useCustomClose, args)
    }

    override fun w(mraidInterstitial: o_2, url: String, iabClickCallback: io.bidmachine.iab.utils.o_2) {
        (second as io.bidmachine.unified.h_2).onAdClicked()
        val context = first as Context
        val clickListener = io.bidmachine.ads.networks.mraid.b_2(iabClickCallback, 2)
        io.bidmachine.rendering.utils.f.a
        val processor = io.bidmachine.rendering.utils.f.b
        processor.a(context, io.bidmachine.util.e.o(url), clickListener)
    }

    // `processClosed` is always called. The listener is posted and `processFinished` is called
    // only when `b` is set, and `processFinished` also needs `c`.
    override fun x(mraidInterstitial: o_2) {
        val callback = second as io.bidmachine.unified.h_2
        if (mraidInterstitial.b.get()) {
            val listener = third as n0_2?
            if (listener != null) {
                io.bidmachine.core.j_2.l(p0_2(listener, 1))
            }
            if (mraidInterstitial.c.get()) {
                ((callback as c1_2).c as AdProcessCallback).processFinished()
            }
        }
        ((callback as c1_2).c as AdProcessCallback).processClosed()
    }

    override fun y(mraidAdView: MraidAdView, url: String, point: Point?) {
        val callback = third as io.bidmachine.rendering.internal.event.h_2
        val region: r_2? = if (point != null) y_2.q(mraidAdView, point) else null
        val elements = arrayOf<Any?>(url, region)
        val args = elements.filterNotNull()
        callback.b(EventType.OnNavigate, url, args)
    }

    override fun z(mraidAdView: MraidAdView) {
        val listener = second as io.bidmachine.rendering.internal.controller.j_2
        val adForm = first as io.bidmachine.rendering.internal.adform.html.d
        val controller = listener.b
        com.facebook.appevents.j_2.a(controller.b, "AdElement (" + adForm + ") - onAdFormExpandLoadFailed", false)
        val expandListener = controller.w_2
        if (expandListener != null) {
            expandListener.e()
        }
    }

    override fun zzb(): Any {
        (first as m7_2).zzb() as com.google.android.gms.internal.consent_sdk.b_2
        val application = (second as j6_2).d as Application
        val executor = com.google.android.gms.internal.consent_sdk.h0_2.b
        j0_2.c(executor)
        val store = (third as m7_2).zzb() as com.google.android.gms.internal.consent_sdk.b0
        return com.google.android.gms.internal.consent_sdk.c0(application, executor, store, false)
    }

    constructor(manager: u4_2, appId: String?, value: Any?, role: Int) {
        this.role = role
        first = appId
        second = value
        third = manager
    }

    constructor(role: Int) {
        this.role = role
        when (role) {
            7 -> {
                first = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                second = com.google.android.gms.internal.measurement.b_2("", 0L, null)
                third = ArrayList<Any?>()
            }
            11 -> {
                first = AtomicBoolean(false)
                ConcurrentHashMap<Any, Any>()
                second = ConcurrentHashMap<Any, Any>()
                ConcurrentHashMap<Any, Any>()
                third = ConcurrentHashMap<Any, Any>()
            }
            else -> {
            }
        }
    }

    constructor(activity: Activity) {
        role = 14
        third = null
        first = activity
        second = activity.getSystemService("window") as WindowManager
    }

    constructor(applicationContext: Context, callback: io.bidmachine.unified.h_2, listener: n0_2?) {
        role = 18
        first = applicationContext
        second = callback
        third = listener
    }

    constructor(event: com.google.android.gms.internal.measurement.s0, name: String?) {
        role = 10
        first = n7.d.c
        second = d2.d.x(mc(this, event, 1))
        third = d2.d.x(mc(this, name, 0))
    }

    constructor(installInfoProvider: InstallInfoProvider?, context: Context) {
        role = 17
        third = installInfoProvider
        val applicationContext: Context = context.applicationContext
        first = applicationContext
        val client: InstallReferrerClient = InstallReferrerClient.newBuilder(applicationContext).build()
        second = client
    }

    constructor(manager: io.bidmachine.media3.extractor.mp4.j_2) {
        role = 20
        first = manager
        second = ConcurrentHashMap<Any, Any>()
        third = x1_2()
    }

    constructor(
        htmlAdForm: io.bidmachine.rendering.internal.adform.html.d,
        adFormListener: io.bidmachine.rendering.internal.controller.j_2,
        eventCallback: io.bidmachine.rendering.internal.event.h_2,
    ) {
        role = 29
        first = htmlAdForm
        second = adFormListener
        third = eventCallback
    }

    // `second` starts as a copy of `current`, so later changes to `first` do not change it.
    constructor(current: com.google.android.gms.internal.measurement.b_2) {
        role = 7
        first = current
        second = current.clone()
        third = ArrayList<Any?>()
    }

    constructor(states: HashMap<String, String>?, groupFilter: ToIntFunction<String>?, storage: app.ads.ParamFilter?) {
        role = 13
        third = groupFilter
        // An invalid or null map leaves `first` null, and `runOnce` and `putState` then do
        // nothing.
        first = if (isValidConsentMap(states, groupFilter)) HashMap(states!!) else null
        second = storage
    }

    // `third` is a sorted copy of every start and end time. The event-time methods index into it,
    // so it holds 2 × cues.size values.
    constructor(cues: ArrayList<*>) {
        role = 26
        first = Collections.unmodifiableList(ArrayList(cues))
        second = LongArray(cues.size * 2)
        for (i in 0 until cues.size) {
            val cue = cues[i] as io.bidmachine.media3.extractor.text.webvtt.c_2
            val index = i * 2
            val times = second as LongArray
            times[index] = cue.b
            times[index + 1] = cue.c
        }
        val times = second as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        third = sorted
        Arrays.sort(sorted)
    }

    // `second` is a private lock object that `L` synchronizes on.
    constructor(analyticsLogger: e9.c_2?) {
        role = 12
        TimeUnit.MILLISECONDS
        second = Any()
        first = analyticsLogger
    }

    constructor(closedCaptionFormats: List<*>) {
        role = 28
        first = closedCaptionFormats
        second = arrayOfNulls<io.bidmachine.media3.extractor.a0_2>(closedCaptionFormats.size)
        third = io.bidmachine.media3.container.s_2(io.bidmachine.media3.exoplayer.audio.o_2(this, 8))
    }

    constructor(mimeType: String?) {
        role = 27
        val builder = io.bidmachine.media3.common.p_2()
        builder.l = f0_2.p("video/mp2t")
        builder.m = f0_2.p(mimeType)
        first = q_2(builder)
    }

    // The listener set is shared with `g9.i_2`, so listeners added to `first` are visible to it.
    constructor(
        app: s7.g,
        installations: z8.d,
        fetcher: g9.g,
        storage: g9.c_2,
        context: Context,
        settings: k_2,
        executor: ScheduledExecutorService,
    ) {
        role = 15
        val listeners = LinkedHashSet<Any?>()
        first = listeners
        second = g9.i_2(app, installations, fetcher, storage, context, listeners, settings, executor)
        third = executor
    }

    constructor(extractorsFactory: m_2) {
        role = 25
        first = extractorsFactory
    }

    // If building the reflected type throws, `type` stays null and the key is built without it.
    constructor(name: String, createConfiguration: Function0<*>, body: Function1<*, *>) {
        role = 0
        first = createConfiguration
        second = body
        val factory = kotlin.jvm.internal.ReflectionFactory()
        val pluginClass: KClass<*> = factory.getOrCreateKotlinClass(e::class.java)
        var type: KType? = null
        try {
            val companion = KTypeProjection.Companion
            val parameter = factory.typeParameter(
                factory.getOrCreateKotlinClass(MultiRoleAdapter::class.java),
                "PluginConfigT",
                KVariance.INVARIANT,
                false,
            )
            factory.setUpperBounds(parameter, Collections.singletonList(kotlin.jvm.internal.Reflection.typeOf(Any::class.java)))
            type = kotlin.jvm.internal.Reflection.typeOf(
                e::class.java,
                companion.invariant(factory.typeOf(parameter, Collections.emptyList(), false)),
            )
        } catch (ignored: Throwable) {
        }
        val typeInfo = kd.a(pluginClass, type)
        third = ed.a(name, typeInfo)
    }

    constructor(context: Context) {
        role = 16
        first = context.applicationContext
        second = v.d.a
        third = v.k_2()
    }

    // The given processors come first, followed by silence skipping and then the Sonic processor
    // at unit rates, so `first` holds processors.size + 2 entries.
    constructor(processors: Array<io.bidmachine.media3.common.audio.g>) {
        role = 21
        val silenceSkipping = io.bidmachine.media3.exoplayer.audio.z()
        val sonic = io.bidmachine.media3.common.audio.j_2()
        sonic.c = 1.0f
        sonic.d = 1.0f
        val notSet = io.bidmachine.media3.common.audio.e.e
        sonic.e_3 = notSet
        sonic.f = notSet
        sonic.g_3 = notSet
        sonic.h = notSet
        val emptyBuffer = io.bidmachine.media3.common.audio.g.a_4
        sonic.k = emptyBuffer
        sonic.l = emptyBuffer.asShortBuffer()
        sonic.m = emptyBuffer
        sonic.b = -1
        val all = arrayOfNulls<io.bidmachine.media3.common.audio.g>(processors.size + 2)
        first = all
        System.arraycopy(processors, 0, all, 0, processors.size)
        second = silenceSkipping
        third = sonic
        all[processors.size] = silenceSkipping
        all[processors.size + 1] = sonic
    }

    constructor(extraLines: ArrayDeque<String?>?, reader: BufferedReader?) {
        role = 24
        second = extraLines
        first = reader
    }

    // Must be called on a thread with a Looper, because `myLooper()!!` throws otherwise. Routing
    // changes are delivered on that Looper.
    constructor(audioTrack: AudioTrack, listener: zn0?) {
        role = 22
        first = audioTrack
        second = listener
        third = io.bidmachine.media3.exoplayer.audio.s_2(this)
        val handler = Handler(Looper.myLooper()!!)
        audioTrack.addOnRoutingChangedListener(third as io.bidmachine.media3.exoplayer.audio.s_2, handler)
    }

    // A null map is invalid and an empty map is valid. A non-zero result from `function` marks a
    // group as selected. A payload must be a non-empty string. A type entry must be "unknown" or
    // "accepted".
    companion object {
        // Each "<group>/<type>" entry must belong to a selected group, carry a value and have a
        // "<group>/payload" entry next to it.
        @JvmStatic
        fun isValidConsentMap(map: Map<*, *>?, function: ToIntFunction<String>?): Boolean {
            if (map != null) {
                for (entry in map.entries) {
                    val parts = (entry.key as String).split("/")
                    // Keys without exactly one "/" fail the whole map, for example "a/b/c" or "a".
                    if (parts.size == 2 && function!!.applyAsInt(parts[0]) != 0 && entry.value != null
                        && (if (parts[1] == "payload") {
                            !(entry.value as String).isEmpty()
                        } else {
                            (parts[1] == "analytics" || parts[1] == "appsflyer")
                                && ((entry.value as String) == "unknown" || (entry.value as String) == "accepted")
                        })
                        && map.containsKey(parts[0] + "/payload")
                    ) {
                        continue
                    }
                    return false
                }
                return true
            }
            return false
        }
    }
}
