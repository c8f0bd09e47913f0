/*
 * Holds three untyped slots and a flag whose types and meaning are set by the constructor used,
 * and each method casts them to the types of one constructor. The uses are output wrapping (c, zzw
 * and j; track, endTracks and t), track-info lists in d, cache-entry editing in complete and file,
 * key updates with deferred disk writes, a cached preference, error-URL collection and disable. A
 * method called on an instance built for another purpose throws ClassCastException.
 */
package app.dispatch

import android.content.Context
import android.content.SharedPreferences
import android.opengl.Matrix
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray

import com.google.android.exoplayer2.util.GlUtil
import com.google.android.exoplayer2.util.TimedValueQueue
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.aj
import com.google.android.gms.internal.ads.ck1
import com.google.android.gms.internal.ads.fj1
import com.google.android.gms.internal.ads.g01
import com.google.android.gms.internal.ads.hb1
import com.google.android.gms.internal.ads.jc1
import com.google.android.gms.internal.ads.kb1
import com.google.android.gms.internal.ads.nb1
import com.google.android.gms.internal.ads.vu0
import com.google.android.gms.internal.ads.w7_2
import com.google.android.gms.internal.ads.z7_2

import diskcache.CacheEntry
import diskcache.FileCache
import ioutil.Closeables
import metadata.KeyMap
import userdata.UserDataState
import app.ads.DispatchRunnable
import workers.WorkerSet

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import okio.FileSystem
import okio.Path

@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
class ResourceHolder : com.google.android.gms.internal.ads.m_2, com.google.android.gms.internal.ads.u2_2,
    io.bidmachine.media3.extractor.l_2 {
    @JvmField
    val primary: Any?

    @JvmField
    var secondary: Any? = null

    @JvmField
    var auxiliary: Any? = null

    @JvmField
    var flag: Boolean = false

    constructor(
        selector: com.google.android.gms.internal.ads.q_2,
        parameters: com.google.android.gms.internal.ads.k_2,
        pro: Boolean,
        lemonDelta: IntArray,
    ) {
        this.primary = selector
        secondary = parameters
        flag = pro
        auxiliary = lemonDelta
    }

    /**
     * Overwrites auxiliary and needs an ArrayList in primary, as types 4 and 6 provide. Each URL
     * in tag.h is resolved by k_2.a with error.a stored under "params_error_code". Only non-empty
     * results are kept, and a null or empty tag.h adds nothing.
     */
    fun collectErrorUrls(tag: io.bidmachine.iab.vast.tags.a, error: io.bidmachine.iab.vast.j_2) {
        auxiliary = error
        val bundle = Bundle()
        bundle.putInt("params_error_code", error.a)
        val urls = tag.h
        if (urls != null && !urls.isEmpty()) {
            for (url in urls as ArrayList<String>) {
                val resolved = io.bidmachine.iab.vast.k_2.a(bundle, url)
                if (!TextUtils.isEmpty(resolved)) {
                    (primary as ArrayList<String>).add(resolved)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun complete(success: Boolean) {
        val cache = auxiliary as FileCache
        synchronized(cache) {
            if (flag) {
                throw IllegalStateException("editor is closed")
            }
            if ((primary as CacheEntry).currentEditor == this) {
                FileCache.completeEdit(cache, this, success)
            }
            flag = true
        }
    }

    /**
     * Type 3 outputs get one z7_2 wrapper per id, cached so that repeat requests return the same
     * wrapper. Other types pass straight through, and any type but 3 and 5 sets flag, which zzw
     * reads.
     */
    override fun c(id: Int, type: Int): com.google.android.gms.internal.ads.r3 {
        val output = primary as com.google.android.gms.internal.ads.u2_2
        if (type != 3 && type != 5) {
            flag = true
        }
        if (type != 3) {
            return output.c(id, type)
        }
        val outputs = auxiliary as SparseArray<z7_2>
        val existing = outputs.get(id)
        if (existing != null) {
            return existing
        }
        val wrapped = z7_2(output.c(id, 3), secondary as w7_2)
        outputs.put(id, wrapped)
        return wrapped
    }

    /**
     * Builds one e(...) entry per index below group.a_4 from formatSupport[i] and flag, so
     * formatSupport needs at least that many entries. The array grows to the capacity from hb1.d
     * only when that capacity exceeds its current length.
     */
    override fun d(rendererIndex: Int, group: aj, formatSupport: IntArray): jc1 {
        val parameters = secondary as com.google.android.gms.internal.ads.k_2
        val f2 = com.google.android.gms.internal.ads.f(
            primary as com.google.android.gms.internal.ads.q_2,
            parameters
        )
        val mode = (auxiliary as IntArray)[rendererIndex]
        val emptyList: kb1 = nb1.d
        g01.y(4, "initialCapacity")
        var objectArray = arrayOfNulls<Any>(4)
        var i = 0
        var j = 0
        while (i < group.a_4) {
            val currentFlag = flag
            val info = com.google.android.gms.internal.ads.e(
                rendererIndex,
                group,
                i,
                parameters,
                formatSupport[i],
                currentFlag,
                f2
            )
            val length = objectArray.size
            val b: Int = j + 1
            val capacity = hb1.d(length, b)
            if (capacity > length) {
                objectArray = objectArray.copyOf(capacity)
            }
            objectArray[j] = info
            i++
            j = b
        }
        return nb1.G(j, objectArray)
    }

    /**
     * When flag is set, sets i on every cached n_2 after the wrapped output's endTracks has run.
     */
    override fun endTracks() {
        val outputs = auxiliary as SparseArray<*>
        (primary as io.bidmachine.media3.extractor.l_2).endTracks()
        if (flag) {
            for (i in 0 until outputs.size()) {
                (outputs.valueAt(i) as io.bidmachine.media3.extractor.text.n_2).i = true
            }
        }
    }

    @Throws(IOException::class)
    fun file(index: Int): Path {
        val cache = auxiliary as FileCache
        synchronized(cache) {
            if (flag) {
                throw IllegalStateException("editor is closed")
            }
            (secondary as BooleanArray)[index] = true
            val file = (primary as CacheEntry).dirtyFiles.get(index)
            val fileSystem: FileSystem = cache.fileSystem
            val path = file as Path
            // Creates the file if it is missing.
            if (!fileSystem.exists(path)) {
                Closeables.closeQuietly(fileSystem.sink(path))
            }
            return file as Path
        }
    }

    /**
     * Posts DispatchRunnable(this, 26) through the handler in auxiliary only while flag is set,
     * then clears flag, so a repeat call does nothing.
     */
    fun disable() {
        val handler = auxiliary as io.bidmachine.media3.common.util.r_2
        if (!flag) {
            return
        }
        handler.c(DispatchRunnable(this, 26))
        flag = false
    }

    /**
     * Under this lock, a false result from put on the KeyMap returns false with no write;
     * otherwise the reference is marked. A task is then submitted only if compareAndSet fills the
     * empty pending slot. If a task is already pending, true is returned with no new submission.
     */
    fun updateKey(key: String, value: String): Boolean {
        synchronized(this) {
            if (!(primary as AtomicMarkableReference<KeyMap>).reference.put(key, value)) {
                return false
            }
            val reference = primary as AtomicMarkableReference<KeyMap>
            reference.set(reference.reference, true)
        }
        val task = DispatchRunnable(this, 8)
        val pending = secondary as AtomicReference<Any?>
        // Schedules the write only if none is pending yet.
        do {
            if (pending.compareAndSet(null, task)) {
                ((auxiliary as UserDataState).workers as WorkerSet).diskWriter.submit(task)
                return true
            }
        } while (pending.get() == null)
        return true
    }

    override fun j(seekMap: com.google.android.gms.internal.ads.h3_2) {
        (primary as com.google.android.gms.internal.ads.u2_2).j(seekMap)
    }

    /**
     * The first call reads the preference into secondary and sets flag; later calls return that
     * cached value, null included, without reading again.
     */
    fun readValue(): String? {
        if (!flag) {
            flag = true
            val store = auxiliary as PreferenceStore
            val key = primary as String
            secondary = store.getPreferences().getString(key, null)
        }
        return secondary as String?
    }

    /**
     * apply() saves in the background, and secondary is updated so that readValue returns value at
     * once.
     */
    fun writeValue(value: String?) {
        val editor: SharedPreferences.Editor = (auxiliary as PreferenceStore).getPreferences().edit()
        editor.putString(primary as String, value)
        editor.apply()
        secondary = value
    }

    override fun t(seekMap: io.bidmachine.media3.extractor.u_2) {
        (primary as io.bidmachine.media3.extractor.l_2).t(seekMap)
    }

    /**
     * Same scheme as c: type 3 gets a cached n_2 wrapper, and every other type, 5 included, sets
     * flag and passes through.
     */
    override fun track(index: Int, type: Int): io.bidmachine.media3.extractor.a0_2 {
        val outputs = auxiliary as SparseArray<io.bidmachine.media3.extractor.text.n_2>
        val output = primary as io.bidmachine.media3.extractor.l_2
        if (type != 3) {
            flag = true
            return output.track(index, type)
        }
        val existing = outputs.get(index)
        if (existing != null) {
            return existing
        }
        val wrapped = io.bidmachine.media3.extractor.text.n_2(
            output.track(index, type),
            secondary as io.bidmachine.media3.extractor.text.k_2
        )
        outputs.put(index, wrapped)
        return wrapped
    }

    override fun zzw() {
        (primary as com.google.android.gms.internal.ads.u2_2).zzw()
        if (flag) {
            for (i in 0 until (auxiliary as SparseArray<*>).size()) {
                ((auxiliary as SparseArray<*>).valueAt(i) as z7_2).i = true
            }
        }
    }

    /**
     * Preconditions.checkNotEmpty rejects an empty key with IllegalArgumentException.
     */
    constructor(lemonPoint: PreferenceStore, key: String) {
        this.auxiliary = lemonPoint
        Preconditions.checkNotEmpty(key)
        this.primary = key
    }

    constructor(output: com.google.android.gms.internal.ads.u2_2, transcoder: w7_2) {
        this.primary = output
        secondary = transcoder
        auxiliary = SparseArray<z7_2>()
    }

    /**
     * Type 4 holds a list, a map and, in secondary, null when fj1.b.d is set or ck1.q otherwise.
     * Type 6 holds a list with flag true. Type 8 and any other type hold two 16-float arrays plus
     * vu0(1) or a TimedValueQueue, respectively.
     */
    constructor(type: Int) {
        when (type) {
            4 -> {
                primary = ArrayList<Any>()
                secondary = if ((fj1.b.d as AtomicBoolean).get()) null else ck1.q
                auxiliary = HashMap<Any, Any>()
                flag = false
            }
            6 -> {
                primary = ArrayList<Any>()
                flag = true
            }
            8 -> {
                primary = FloatArray(16)
                secondary = FloatArray(16)
                auxiliary = vu0(1)
            }
            else -> {
                primary = FloatArray(16)
                secondary = FloatArray(16)
                auxiliary = TimedValueQueue<Any>()
            }
        }
    }

    constructor(
        output: io.bidmachine.media3.extractor.l_2,
        subtitleFactory: io.bidmachine.media3.extractor.text.k_2,
    ) {
        this.primary = output
        secondary = subtitleFactory
        auxiliary = SparseArray<io.bidmachine.media3.extractor.text.n_2>()
    }

    /**
     * primary keeps the application context; auxiliary holds the result of clock.a for looper,
     * which disable posts through.
     */
    constructor(
        context: Context,
        looper: Looper,
        eventLooper: Looper,
        listener: io.bidmachine.media3.exoplayer.p_2,
        clock: io.bidmachine.media3.common.util.p_2,
    ) {
        primary = context.applicationContext
        auxiliary = clock.a(looper, null)
        secondary = io.bidmachine.media3.exoplayer.a(this, clock.a(eventLooper, null), listener)
    }

    /**
     * The KeyMap gets 8192 when large and 1024 otherwise. It starts unmarked with no pending
     * write, so the first successful updateKey submits one.
     */
    constructor(metadata: UserDataState, large: Boolean) {
        auxiliary = metadata
        secondary = AtomicReference<Any?>(null)
        flag = large
        val store = KeyMap(if (large) 8192 else 1024)
        primary = AtomicMarkableReference(store, false)
    }

    constructor(cache: FileCache, entry: CacheEntry) {
        auxiliary = cache
        primary = entry
        secondary = BooleanArray(2)
    }

    companion object {
        // Keeps only the rotation about the y axis of [input], using GlUtil to reset [output].
        @JvmStatic
        fun setHorizontalRotationGl(output: FloatArray, input: FloatArray) {
            GlUtil.setToIdentity(output)
            val m10 = input[10]
            val m8 = input[8]
            // Example: input[8] = 0.6 and input[10] = 0.8 give length 1, so output[0] and
            // output[10] become 0.8, output[2] becomes 0.6 and output[8] becomes -0.6. If both
            // inputs are 0, the divisions give NaN.
            val length = Math.sqrt((m8 * m8 + m10 * m10).toDouble()).toFloat()
            val cos = input[10] / length
            output[0] = cos
            val sin = input[8]
            output[2] = sin / length
            output[8] = -sin / length
            output[10] = cos
        }

        // Keeps only the rotation about the y axis of [input], using Matrix to reset [output].
        @JvmStatic
        fun setHorizontalRotation(output: FloatArray, input: FloatArray) {
            Matrix.setIdentityM(output, 0)
            val m10 = input[10]
            val m8 = input[8]
            // Example: input[8] = 0 and input[10] = -2 give length 2, so output[0] and output[10]
            // become -1 and output[2] and output[8] become zero.
            val length = Math.sqrt((m8 * m8 + m10 * m10).toDouble()).toFloat()
            val cos = input[10] / length
            output[0] = cos
            val sin = input[8]
            output[2] = sin / length
            output[8] = -sin / length
            output[10] = cos
        }
    }
}
