/*
 * Packs several unrelated roles into one class and selects them by kind, with two untyped slots,
 * channel and delegate, that each method casts to what it expects. Using a method on an instance
 * built for another role therefore fails at the cast. The secondary constructors and acquire set
 * up the pairings: a file lock and its channel, a bitmap cache with an overflow store, a list of
 * stack-trace stages, an HTTP request with its client, a future-chaining queue, and a
 * SharedPreferences store. Some pieces call one another: chainFuture builds kind-3 instances whose
 * call runs at most once, and execute finishes through runSuspend.
 */
package app.sync.lock

import analytics.MeasurementEventListener
import android.content.ComponentCallbacks2
import android.content.Context
import android.graphics.Bitmap
import android.os.DeadObjectException
import android.os.Parcel
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.exoplayer.audio.i_2
import binder.ResultBinder
import app.dispatch.BitmapCache
import cache.SizedStore
import app.call.ClientCall
import client.HttpClientCore
import coil.memory.MemoryCache
import com.facebook.appevents.s_2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.ads.de0
import com.google.android.gms.internal.ads.z0
import com.google.android.gms.internal.games_v2.zzq
import com.google.android.gms.internal.measurement.l6_2
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.util.concurrent.ListenableFuture
import errors.Cancellations
import factory.InstanceFactory
import futures.AsyncCall
import futures.CancelledFuture
import futures.CompletedFuture
import futures.DirectRunner
import futures.FutureUtils
import futures.InterruptibleAsyncTask
import futures.ListenableTask
import futures.RunState
import futures.SequencedExecutor
import futures.SettableResultFuture
import gms.GamesCallback
import gms.GamesClient
import gms.GamesServiceProxy
import gms.ParcelWriter
import app.network.HttpResponseBase
import io.ktor.utils.io.cancel
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import memory.CacheEntry
import memory.CacheSnapshot
import memory.StrongCache
import provider.InstanceProvider
import request.RequestBuilder
import saving.CallSaving
import sheet.SheetInsetsConfig
import tasks.TaskCalls
import ui.ViewLayouts
import upload.UploadOptions
import upload.UploadScheduler
import upload.UploadStore

/**
 * A cross-process file lock that can be used to ensure that only a single process accesses a given
 * resource at a time.
 */
open class CrossProcessLock(
    @JvmField val kind: Int,
    @JvmField val channel: Any?,
    @JvmField var delegate: Any?
) : StackTraceTrimmer, StrongCache, AsyncCall, OnApplyWindowInsetsListener, InstanceFactory, RemoteCall<Any, Any> {

    /** Releases the lock and closes the underlying lock file. */
    fun release() {
        // Both steps share one try, and an IOException is logged but not rethrown.
        try {
            (delegate as FileLock).release()
            (channel as FileChannel).close()
        } catch (e: IOException) {
            Log.e(TAG, "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * An entry within the limit goes into the strong cache; a larger one is removed from it and
     * given to the store held in channel.
     */
    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = io.bidmachine.media3.common.audio.c_2.d(bitmap)
        val cache = delegate as BitmapCache
        // Reads the limit while holding cache.c, the same monitor trimMemory uses for its size
        // read.
        val maxSize = synchronized(cache.c) { cache.a }

        if (size <= maxSize) {
            (delegate as BitmapCache).d(key, CacheEntry(bitmap, extras, size))
        } else {
            (delegate as BitmapCache).e(key)
            (channel as s_2).i(key, bitmap, extras, size)
        }
    }

    /**
     * Builds the games request parcel with the callback binder first and the request after it; the
     * service reads fields in written order, so the order must not change.
     */
    @Throws(DeadObjectException::class)
    override fun accept(obj: Any, any: Any) {
        val source = any as TaskCompletionSource<*>
        val service: l6_2 = (obj as GamesClient).service as GamesServiceProxy
        val callbacks = ResultBinder(channel as GamesCallback, source)
        val request = delegate as zzq
        val parcel: Parcel = service.u()
        parcel.writeStrongBinder(callbacks)
        ParcelWriter.write(parcel, request)
        service.D1(2, parcel)
    }

    /**
     * Uses the platform trim levels: TRIM_MEMORY_BACKGROUND (40) and above calls h(-1),
     * RUNNING_LOW up to but not including UI_HIDDEN (10 to 19) halves the size read from the
     * cache, so 1000 becomes h(500), and every other level, such as 5 or 20, does nothing.
     */
    override fun trimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            (delegate as BitmapCache).h(-1)
        } else if (
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW <= level &&
            level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        ) {
            val cache = delegate as BitmapCache
            val size = synchronized(cache.c) { cache.d }
            cache.h(size / 2)
        }
    }

    /**
     * Adjusts the sheet's padding and margins for system insets and records inset values on the
     * bottom-sheet behaviour; the insets are returned unconsumed so child views still receive
     * them.
     */
    override fun onApplyWindowInsets(
        view: View,
        initialPaddings: WindowInsetsCompat
    ): WindowInsetsCompat {
        val config = channel as SheetInsetsConfig
        val relativePadding = delegate as z0
        val startPadding = relativePadding.a
        val endPadding = relativePadding.b
        val bottomPadding = relativePadding.c
        val systemBarInsets: Insets = initialPaddings.getInsets(7)
        val gestureInsets: Insets = initialPaddings.getInsets(32)
        val bottomSheet: BottomSheetBehavior<*> = config.behavior
        bottomSheet.w = systemBarInsets.top
        val isLayoutRtl = ViewLayouts.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight

        // Apply padding adjustments based on inset requests.
        val paddingBottomFromInsets = bottomSheet.o
        if (paddingBottomFromInsets) {
            val insetBottom = initialPaddings.systemWindowInsetBottom
            bottomSheet.v = insetBottom
            paddingBottom = insetBottom + bottomPadding
        }
        if (bottomSheet.p) {
            // In right-to-left layouts start and end swap sides, so with start 8, end 16 and a
            // left inset of 0 the left padding becomes 16.
            paddingLeft = (if (isLayoutRtl) endPadding else startPadding) + systemBarInsets.left
        }
        if (bottomSheet.q) {
            paddingRight = (if (isLayoutRtl) startPadding else endPadding) + systemBarInsets.right
        }

        // Update margins for system bars.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var updateRequired = false
        if (bottomSheet.s && layoutParams.leftMargin != systemBarInsets.left) {
            layoutParams.leftMargin = systemBarInsets.left
            updateRequired = true
        }
        if (bottomSheet.t && layoutParams.rightMargin != systemBarInsets.right) {
            layoutParams.rightMargin = systemBarInsets.right
            updateRequired = true
        }
        if (bottomSheet.u && layoutParams.topMargin != systemBarInsets.top) {
            layoutParams.topMargin = systemBarInsets.top
            updateRequired = true
        }
        // Layout params are reassigned only when a margin actually changed, since setLayoutParams
        // requests a new layout pass.
        if (updateRequired) {
            view.layoutParams = layoutParams
        }

        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)

        // Apply the mandatory gesture inset.
        val handleGestureInsets = config.handleGestureInsets
        if (handleGestureInsets) {
            bottomSheet.m = gestureInsets.bottom
        }
        if (paddingBottomFromInsets || handleGestureInsets) {
            bottomSheet.I()
        }

        return initialPaddings
    }

    /**
     * The compare-and-set lets only the first run move from NOT_RUN to STARTED; a repeat or a run
     * that lost the race gets a cancelled future instead of calling the delegate again.
     */
    override fun call(): ListenableFuture<*> {
        if (!(channel as SequencedExecutor).compareAndSet(RunState.NOT_RUN, RunState.STARTED)) {
            return CancelledFuture.INSTANCE ?: CancelledFuture()
        }
        return (delegate as AsyncCall).call()
    }

    /**
     * Returns null when the cache holds no entry for the key.
     */
    override fun snapshot(key: MemoryCache.Key): CacheSnapshot? {
        return ((delegate as BitmapCache).c(key) as CacheEntry?)
            ?.let { cacheValue -> CacheSnapshot(cacheValue.bitmap, cacheValue.extras) }
    }

    /**
     * Traces of 1024 frames or fewer pass through untouched; a longer one goes to the first stage,
     * and if that is still over the limit the delegate's e shortens it further.
     */
    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= 1024) {
            return stackTrace
        }

        @Suppress("UNCHECKED_CAST")
        val stages = channel as Array<StackTraceTrimmer>
        var trimmed = stackTrace

        // Only the first stage is consulted, and it is given the original stack trace.
        for (i in 0 until 1) {
            val stage = stages[i]
            if (trimmed.size <= 1024) {
                break
            }

            trimmed = stage.trimStackTrace(stackTrace)
        }

        if (trimmed.size > 1024) {
            return (delegate as io.bidmachine.displays.mapper.b_2).e(trimmed)
        }

        return trimmed
    }

    suspend fun runSuspend(response: HttpResponseBase) {
        // The coroutine context must contain a Job, or this throws. The job is completed
        // first, then the content is handed off, then join waits for the job to finish.
        val element: CoroutineContext.Element = response.coroutineContext[Job]!!
        val job = element as CompletableJob
        job.complete()
        try {
            response.content.cancel()
        } catch (ignored: Throwable) {
            // Failing to cancel the content is not an error here.
        }
        (job as Job).join()
    }

    /**
     * Each call fetches a fresh store from the channel provider and builds a new scheduler; the
     * AppSetAdapter clock reports SystemClock.elapsedRealtime.
     */
    override fun get(): Any {
        val clock = TaskCalls(12)
        val uptimeClock = AppSetAdapter(12)
        val store = (channel as InstanceProvider).get() as UploadStore
        return UploadScheduler(
            clock,
            uptimeClock,
            UploadOptions.DEFAULT,
            store,
            delegate as InstanceProvider
        )
    }

    suspend fun execute(): HttpResponseBase {
        try {
            // Copies the stored builder into a new one, execution context included, so running the
            // statement leaves the stored request as it was.
            val requestBuilder = RequestBuilder()
            val request = channel as RequestBuilder
            requestBuilder.executionContext = request.executionContext
            requestBuilder.takeFrom(request)
            val call: ClientCall = (delegate as HttpClientCore).execute(requestBuilder)
            val savedCall: ClientCall = CallSaving.save(call)
            val response = savedCall.response()
            // The saved call's response is the one returned, while runSuspend finishes the job of
            // the live call and cancels its content.
            runSuspend(call.response())
            return response
        } catch (e: CancellationException) {
            // A CancellationException is passed through Cancellations.unwrap before it is
            // rethrown.
            throw Cancellations.unwrap(e)
        }
    }

    /**
     * Queues z behind all earlier calls: the AtomicReference swap installs a new tail future and
     * returns the previous one, and the task starts on taskExecutor only after that previous
     * future completes.
     */
    fun chainFuture(z: AsyncCall, executor: Executor): ListenableFuture<*> {
        val taskExecutor = SequencedExecutor(RunState.NOT_RUN)
        taskExecutor.executor = executor
        taskExecutor.sequencer = this
        // Wrapping z in a kind-3 instance routes it through call, whose run-once guard uses
        // taskExecutor's state.
        val callable = CrossProcessLock(3, taskExecutor, z)
        val newFuture = SettableResultFuture()
        @Suppress("UNCHECKED_CAST")
        val oldFuture = (channel as AtomicReference<ListenableFuture<*>>).getAndSet(newFuture)
        val taskFuture = ListenableTask()
        taskFuture.task = InterruptibleAsyncTask(taskFuture, callable)
        oldFuture.addListener(taskFuture, taskExecutor)
        // The caller gets a non-cancellable view of the task, and one listener is attached to both
        // futures with the direct runner.
        val outputFuture = FutureUtils.nonCancellable(taskFuture)
        val listener = i_2(taskFuture, newFuture, oldFuture, outputFuture, taskExecutor, 17)
        val directRunner = DirectRunner.INSTANCE
        outputFuture.addListener(listener, directRunner)
        taskFuture.addListener(listener, directRunner)
        return outputFuture
    }

    /**
     * Kind 3 shows the wrapped call, kind 11 shows the request URL, and any other kind uses the
     * default text.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> return (delegate as AsyncCall).toString()
            11 -> {
                return "HttpStatement[" + (channel as RequestBuilder).url + "]"
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
     */
    constructor(context: Context) : this(
        2,
        context.getSharedPreferences("odt_storage", 0),
        SizedStore(20)
    )

    /**
     * Starts with an empty set in channel and registers a measurement listener on the SDK that
     * holds this instance.
     */
    constructor(sdk: AppMeasurementSdk, events: de0) : this(10, HashSet<Any>(), events) {
        sdk.a(MeasurementEventListener(this, 0))
    }

    constructor(stage: Array<StackTraceTrimmer>) : this(
        0,
        stage,
        io.bidmachine.displays.mapper.b_2(29)
    )

    constructor(builder: RequestBuilder, client: HttpClientCore) : this(11, builder, client)

    /**
     * The cache is built after the primary constructor because BitmapCache needs this, which does
     * not exist while the constructor arguments are evaluated.
     */
    constructor(maxSize: Int, weakCache: s_2) : this(1, weakCache, null) {
        delegate = BitmapCache(maxSize, this)
    }

    /**
     * The reference starts at an already-completed future, so the first chained task has nothing
     * to wait for.
     */
    constructor() : this(
        4,
        AtomicReference<Any?>(CompletedFuture.EMPTY),
        io.bidmachine.rendering.internal.deeplinkprocessor.b_2(13)
    )

    companion object {
        private const val TAG = "CrossProcessLock"

        /**
         * Returns the cross-process lock, blocking if it is currently held by another process.
         * Returns null if it is unable to create and acquire the lock.
         */
        @JvmStatic
        fun acquire(context: Context): CrossProcessLock? {
            var channel: FileChannel? = null
            var fileLock: FileLock? = null
            try {
                // The lock file sits in the app's private files directory, so only processes of
                // the same app share it.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                // FileChannel.lock blocks until no other process holds the lock; it throws
                // OverlappingFileLockException if this JVM already holds it.
                fileLock = channel.lock()
                return CrossProcessLock(12, channel, fileLock)
            } catch (e: Throwable) {
                // Only I/O failures, errors and overlapping locks are ignored.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", e)
            }
            // This cleanup runs only after a swallowed failure, because success returns from
            // inside the try; close errors here are ignored.
            if (fileLock != null) {
                try {
                    fileLock.release()
                } catch (e3: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e2: IOException) {
                }
            }
            return null
        }
    }
}
