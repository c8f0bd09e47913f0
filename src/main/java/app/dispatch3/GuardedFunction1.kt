/*
 * Holds a kind code and three untyped values as a one-argument function. Invoke casts them and the
 * passed argument for the target that the kind selects and returns its result. Kinds 13 and 18 run
 * inline. Kind 13 turns an HttpURLConnection into ktor HttpResponseData from its status, headers
 * and body stream. Kind 18 edits a MutablePreferences so that a key is filed under a campaign's
 * string set, with a running id count held below 30 by evicting the smallest id. The two secondary
 * constructors preset these two kinds.
 */
package app.dispatch3

import android.content.Context
import android.view.View

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey

import com.chartboost.sdk.impl.e4_2
import com.chartboost.sdk.impl.hk
import com.chartboost.sdk.impl.ik
import com.chartboost.sdk.impl.j2_2
import com.chartboost.sdk.impl.l4
import com.chartboost.sdk.impl.oj
import com.chartboost.sdk.impl.v9_2
import com.chartboost.sdk.impl.w9
import com.chartboost.sdk.impl.wb
import com.chartboost.sdk.internal.Model.CBError
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.fp
import com.inmobi.media.qw
import com.inmobi.media.vt
import com.ironsource.Fe
import com.ironsource.qe_2
import com.ogury.core.internal.datastore.datastore.core.SimpleActor

import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HeadersImpl
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel

import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.HashSet
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

import yads.c31
import yads.cm1
import yads.dv0
import yads.f45
import yads.fm3
import yads.fv3
import yads.i31
import yads.j45
import yads.jj1
import yads.ka1
import yads.m41
import yads.mq1
import yads.np3
import yads.nr5
import yads.nz0
import yads.p21
import yads.q52
import yads.q9_2
import yads.qi1
import yads.qq1
import yads.re5
import yads.tv0
import yads.uv
import yads.vg1
import yads.w52
import yads.wq1
import yads.zx3

/** Calls the target chosen by [kind] with the stored arguments and the passed value. */
class GuardedFunction1(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : (Any?) -> Any? {
    /**
     * Presets kind 13 and keeps only callContext, the request data and the GMTDate, in that slot
     * order; the dd.c_2 value is dropped.
     */
    constructor(
        callContext: CoroutineContext,
        second: HttpRequestData,
        unused: dd.c_2,
        third: GMTDate,
    ) : this(13, callContext, second, third)

    /**
     * Presets kind 18 with the key, campaign id and campaign key; the x8.g value is not kept.
     */
    constructor(
        unused: x8.g,
        first: String,
        second: String,
        third: Preferences.Key<Set<String>>,
    ) : this(18, first, second, third)

    /**
     * Each kind casts the stored values and the argument for its target, so a mismatched type
     * throws at invoke. Kinds outside 0 to 19 go to vt.a.
     */
    override fun invoke(argument: Any?): Any? = try {
        when (kind) {
            0 -> fm3.a(first as fm3, second as q9_2, third as zx3, argument as np3)
            1 -> fv3.a(first as Function1<*, *>, second as fv3, third as w52, argument)
            2 -> i31.a(first as i31, second as c31, third as w52, argument)
            3 -> j45.a(first as j45, second, third as f45, argument as Throwable)
            4 -> ka1.a(first as cm1, second as m41, third as yads.uv, argument)
            5 -> nz0.a(first as dv0, second, third as String, argument as nr5)
            6 -> qi1.a(first as jj1, second as m41, third as yads.uv, argument)
            7 -> qq1.a(first as mq1, second as w52, third as re5, argument)
            8 -> qq1.a(first as wq1, second as qq1, third as mq1, argument as Boolean)
            9 -> tv0.a(first as tv0, second as View, third as p21, argument as Boolean)
            10 -> vg1.a(first as vg1, second as q52, third as w52, argument as Long)
            11 -> Fe.m(first as Fe, second as kotlin.jvm.internal.r0, third as Context, argument as qe_2)
            12 -> SimpleActor.a(
                first as Function1<*, *>,
                second as SimpleActor<Any?>,
                third as Function2<Any?, CoroutineContext, Unit>,
                argument as Throwable,
            )
            13 -> {
                val callContext = first as CoroutineContext
                val requestState = second as HttpRequestData
                val request = third as GMTDate
                val connection = argument as HttpURLConnection
                // Reading responseCode sends the request if needed and can throw IOException,
                // which propagates out of invoke.
                val responseCode = connection.responseCode
                val responseMessage = connection.responseMessage
                // With no message, the status comes from ktor's table. An unlisted code, such
                // as 299, gets "Unknown Status Code".
                val status = if (responseMessage != null) {
                    HttpStatusCode(responseCode, responseMessage)
                } else {
                    HttpStatusCode.fromValue(responseCode)
                }
                // 204 and 304 responses get an empty body channel without opening either
                // connection stream.
                val stream: ByteReadChannel = if (responseCode in listOf(HttpStatusCode.NotModified.value, HttpStatusCode.NoContent.value)) {
                    ByteReadChannel.Empty
                } else {
                    // The error stream is read only when reading the input stream fails.
                    val inputStream = try {
                        connection.inputStream
                    } catch (ignored: IOException) {
                        // errorStream is null when the server sent no error body; the null check
                        // below then yields an empty channel.
                        connection.errorStream
                    }
                    if (inputStream != null) {
                        // A stream that is already buffered is used as is; any other stream is
                        // wrapped in an 8192-byte buffer before being read as a channel on
                        // callContext.
                        val stream = inputStream as? BufferedInputStream ?: BufferedInputStream(inputStream, 8192)
                        stream.toByteReadChannel(callContext)
                    } else {
                        ByteReadChannel.Empty
                    }
                }
                // The status line appears under a null key, which becomes an empty key and is
                // removed along with any other blank key. Keys are lowercased with the default
                // locale, so "Content-Type" becomes "content-type", and keys differing only in
                // case collapse to the later one.
                val headers = HeadersImpl(
                    connection.headerFields
                        .map { (key, value) -> (key?.lowercase(Locale.getDefault()) ?: "") to value }
                        .toMap()
                        .filterNot { (key, _) -> key.isBlank() },
                )
                // When the request attributes hold any value under wc.e.a, this kind throws
                // ClassCastException instead of returning a response.
                if (requestState.attributes.getOrNull(wc.e.a) != null) {
                    throw ClassCastException()
                }
                // The protocol is fixed at HTTP/1.1, and the stored GMTDate becomes the response's
                // request time.
                HttpResponseData(status, request, headers, HttpProtocolVersion.HTTP_1_1, stream, callContext)
            }
            14 -> hk.a(first as Int?, second as Int?, third as ik, argument as wb)
            15 -> j2_2.a(first as j2_2, second as e4_2, third as String, argument as l4)
            16 -> oj.a(first as oj, second as kotlin.jvm.internal.r0, third as Function1<*, *>, argument as Throwable)
            17 -> v9_2.a(first as String, second as CBError.Click, third as v9_2, argument as w9)
            // Files key under campaignKey's string set while tracking a running id count and the
            // latest key, so that repeated calls with the same key do not count it twice.
            18 -> {
                val key = first as String
                val campaignId = second as String
                @Suppress("UNCHECKED_CAST")
                val campaignKey = third as Preferences.Key<Set<String>>
                val preferences = argument as MutablePreferences
                val idCountKey = x8.g.c
                val latestKey = x8.g.d
                // A key equal to the stored latest key is not counted again. Its sets change only
                // when x8.g.c yields a preference key whose name is not campaignId.
                if ((p8.e.a(preferences, latestKey, "") as String).equals(key)) {
                    val oldCampaignKey = x8.g.c(preferences, key)
                    if (oldCampaignKey != null && !oldCampaignKey.name.equals(campaignId)) {
                        // Key is removed from the set under the key that x8.g.c yields, and that
                        // preference is deleted rather than left holding an empty set.
                        x8.g.c(preferences, key)?.let { oldCampaignKey ->
                            @Suppress("UNCHECKED_CAST")
                            val oldCampaignIds = HashSet(p8.e.a(preferences, oldCampaignKey, HashSet<String>()) as Collection<String>)
                            oldCampaignIds.remove(key)
                            if (oldCampaignIds.isEmpty()) {
                                preferences.remove(oldCampaignKey)
                            } else {
                                preferences.set(oldCampaignKey, oldCampaignIds)
                            }
                        }
                        @Suppress("UNCHECKED_CAST")
                        val ids = HashSet(p8.e.a(preferences, campaignKey, HashSet<String>()) as Collection<String>)
                        ids.add(key)
                        preferences.set(campaignKey, ids)
                    }
                } else {
                    // A new key raises the count by one; the count is read with a default of 0
                    // when absent.
                    var idCount = p8.e.a(preferences, idCountKey, 0L) as Long
                    // At a count of 29 the next key would make 30, so the count is lowered first.
                    // For example, 29 becomes 28, one id is evicted, and the count stored below is
                    // 29 again.
                    if (idCount + 1L == 30L) {
                        idCount = (p8.e.a(preferences, idCountKey, 0L) as Long) - 1L
                        // Drops the smallest id found in any string-set preference.
                        var oldestCampaignKey = ""
                        var oldestCampaignId: String? = null
                        var oldestCampaignIds: Set<String> = HashSet()
                        preferences.asMap().forEach { (entryKey, entryValue) ->
                            if (entryValue is Set<*>) {
                                @Suppress("UNCHECKED_CAST")
                                val campaignIds = entryValue as Set<String>
                                campaignIds.forEach { campaignId ->
                                    if (oldestCampaignId == null || oldestCampaignId!! > campaignId) {
                                        oldestCampaignId = campaignId
                                        oldestCampaignKey = entryKey.name
                                        oldestCampaignIds = campaignIds
                                    }
                                }
                            }
                        }
                        val updatedCampaignIds = HashSet(oldestCampaignIds)
                        updatedCampaignIds.remove(oldestCampaignId)
                        // The reduced set is written back under a key rebuilt from the entry's
                        // name, even when the set is now empty.
                        preferences.set(stringSetPreferencesKey(oldestCampaignKey), updatedCampaignIds)
                        preferences.set(idCountKey, idCount)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val ids = HashSet(p8.e.a(preferences, campaignKey, HashSet<String>()) as Collection<String>)
                    ids.add(key)
                    preferences.set(campaignKey, ids)
                    // Storing key as latest sends the next call with the same key to the first
                    // branch.
                    preferences.set(idCountKey, idCount + 1)
                    preferences.set(latestKey, key)
                }
                null
            }
            19 -> fp.a(first as fp, second as String, third as pe.a2_2, argument as Throwable)
            else -> vt.a(first as vt, second as qw, third as AdMetaInfo, argument as InMobiNative)
        }
    } catch (throwable: Throwable) {
        throw throwable
    }
}
