/*
 * Runs thirteen distinct suspend bodies from one SuspendLambda subclass; the `variant` field picks
 * the body and `label` records where that body resumes. A caller uses `invoke(receiver,
 * continuation)`, which calls `create` to build a fresh instance with the same captures and the
 * receiver in `state`, then starts `invokeSuspend` at label 0 with a successful Unit. Before each
 * suspending call a body saves what it needs in `state` or `capturedFirst`, sets `label` and
 * returns COROUTINE_SUSPENDED; the resumed call re-enters `invokeSuspend`, which rethrows any
 * failure and continues in the branch for that label. The bodies copy streams and channels into
 * channels or files and run image requests and media cache lookups, downloads and MIME sniffing.
 * Others send to a channel, collect a flow with an abort check, copy an HTTP body, fire a request
 * timeout and emit a ChannelFlow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.media

import android.net.Uri
import app.download.DownloadOptions
import app.image.DownloadCoroutine
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.ViewTarget
import com.google.android.gms.internal.ads.n50
import com.google.android.gms.internal.ads.r21
import io.bidmachine.rendering.internal.event.DownloadLogMessage
import io.bidmachine.rendering.model.UrlMediaSource
import io.bidmachine.util.cache.p_2
import io.bidmachine.util.cache.r_2
import io.ktor.client.engine.ENGINE_CAPABILITIES_KEY
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestData
import io.ktor.client.statement.HttpResponse
import io.ktor.util.logging.KtorSimpleLogger
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ReaderScope
import io.ktor.utils.io.WriterScope
import io.ktor.utils.io.close
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.jvm.nio.copyTo
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.q_2
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.io.closeFinally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext
import se.k0_2

/** Returns the part of a MIME type before '/', or null when there is none. */
private fun mimeTypeGroup(mimeType: String?): String? {
    // A null type returns before any index search, so callers may pass a missing content type
    // directly.
    if (mimeType == null) return null
    val slash = mimeType.indexOf('/')
    // Worked values: for "video/mp4" the slash is at index 5, giving "video". "mp4" has no slash
    // and gives null, and "/x" gives an empty string, which matches neither "video" nor "image".
    return if (slash != -1) mimeType.substring(0, slash) else null
}

/**
 * Runs a suspending block with [completion] as its continuation, as a compiled body calls a
 * suspend function: the block's value, or COROUTINE_SUSPENDED when [completion] gets it later.
 */
private fun callSuspend(completion: Continuation<Any?>, block: suspend () -> Any?): Any? =
    (block as (Continuation<Any?>) -> Any?).invoke(completion)

/**
 * Several suspend lambda bodies merged into one class; [variant] selects the body that runs.
 */
class MediaCacheCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /** Resume point of the running body. */
    @JvmField
    var label: Int = 0

    /** Which merged body this instance runs. */
    @JvmField
    val variant: Int

    // Second slot for captured data; it is mutable because body 1 also stores its open
    // RandomAccessFile here before suspending and reads it back on resume.
    @JvmField
    var capturedFirst: Any? = null

    // Set once in every constructor; body 1 keeps its target File here, so its `create` reads the
    // File from this slot.
    @JvmField
    val capturedSecond: Any?

    /** Receiver, spilled value or extra capture, depending on [variant]. */
    @JvmField
    var state: Any? = null

    // Builds a variant 3 instance. The tag goes into `state` at once because variant 3's `create`
    // forwards `state` and discards the invoke receiver.
    constructor(
        repository: io.bidmachine.rendering.internal.repository.l_2,
        request: UrlMediaSource,
        tag: Any?,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        // Variant 3 keeps the tag in `state` for its whole run, so its body never stores a
        // receiver or spilled value there.
        variant = 3
        capturedFirst = repository
        capturedSecond = request
        state = tag
    }

    // Only the File is captured; `capturedFirst` stays null until body 1 opens the file.
    constructor(file: File, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 1
        capturedSecond = file
    }

    // Pre-sets `state` to a captured value rather than a receiver; variant 7 passes the n50 object
    // here and variant 11 passes its timeout Long.
    constructor(
        stateValue: Any?,
        first: Any?,
        second: Any?,
        completion: Continuation<Any?>?,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        state = stateValue
        capturedFirst = first
        capturedSecond = second
    }

    // Two-capture constructor used by most variants' `create` and by body 6, which builds the
    // variant 5 callback with a null completion.
    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        capturedFirst = first
        capturedSecond = second
    }

    // The block is kept as a SuspendLambda and cast back to Function3 when body 9 builds its
    // collector; a block that is not a SuspendLambda fails this cast at construction.
    constructor(flow: Flow<Any?>, block: Function3<Any?, Any?, Any?, Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 9
        capturedFirst = flow
        capturedSecond = block as SuspendLambda
    }

    // Each run gets a new instance, so its `label` starts at 0 and concurrent runs never share
    // resume state. Variants whose body reads a receiver copy `value` into `state`. Variants 3, 7
    // and 11 instead carry their current `state` over, and 4 and 6 ignore it.
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        when (variant) {
            0 -> {
                val lambda = MediaCacheCoroutine(capturedFirst as InputStream, capturedSecond as ObjectPool<ByteArray>, completion, 0)
                lambda.state = value
                return lambda
            }
            1 -> {
                val lambda = MediaCacheCoroutine(capturedSecond as File, completion)
                lambda.state = value
                return lambda
            }
            2 -> {
                val lambda = MediaCacheCoroutine(capturedFirst as ImageRequest, capturedSecond as ImageLoader, completion, 2)
                lambda.state = value
                return lambda
            }
            3 -> return MediaCacheCoroutine(
                capturedFirst as io.bidmachine.rendering.internal.repository.l_2,
                capturedSecond as UrlMediaSource,
                state,
                completion,
            )
            4 -> return MediaCacheCoroutine(capturedFirst as p_2, capturedSecond as List<*>, completion, 4)
            5 -> {
                val lambda = MediaCacheCoroutine(
                    capturedFirst as p_2,
                    capturedSecond as io.bidmachine.util.cache.e,
                    completion,
                    5,
                )
                lambda.state = value
                return lambda
            }
            6 -> return MediaCacheCoroutine(capturedFirst as List<*>, capturedSecond as p_2, completion, 6)
            // The n50 object travels in `state` because the two capture slots already hold the url
            // and the download limit.
            7 -> return MediaCacheCoroutine(state as n50, capturedFirst as String, capturedSecond as DownloadOptions, completion, 7)
            8 -> {
                val lambda = MediaCacheCoroutine(capturedFirst as SendChannel<Any?>, capturedSecond, completion, 8)
                lambda.state = value
                return lambda
            }
            9 -> {
                val lambda = MediaCacheCoroutine(
                    capturedFirst as Flow<Any?>,
                    (capturedSecond as SuspendLambda) as Function3<Any?, Any?, Any?, Any?>,
                    completion,
                )
                lambda.state = value
                return lambda
            }
            10 -> {
                val lambda = MediaCacheCoroutine(capturedFirst, capturedSecond as HttpResponse, completion, 10)
                lambda.state = value
                return lambda
            }
            // The Long in `state` is the delay in milliseconds used by body 11.
            11 -> return MediaCacheCoroutine(state as Long, capturedFirst as HttpRequestData, capturedSecond as Job, completion, 11)
            else -> {
                // Any variant number outside 0 to 11 is rebuilt as variant 12, so this branch and
                // the last branch of `invokeSuspend` belong together.
                val lambda = MediaCacheCoroutine(capturedFirst as FlowCollector<Any?>, capturedSecond as ChannelFlow<Any?>, completion, 12)
                lambda.state = value
                return lambda
            }
        }
    }

    // The receiver is cast to the type its variant expects, so a wrong receiver throws
    // ClassCastException before any body code runs. The return value is either the body's result
    // or COROUTINE_SUSPENDED.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            // Variants 0 and 10 both take a WriterScope, whose channel is the destination of their
            // copy.
            0 -> (create(p1 as WriterScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            1 -> (create(p1 as ReaderScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            2 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            3 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            4 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            5 -> (create(p1 as io.bidmachine.util.download.b_2, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            6 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            7 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            8 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            9 -> (create(p1 as FlowCollector<Any?>, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            10 -> (create(p1 as WriterScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            11 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
            else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as MediaCacheCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    // Each body switches on `label`: 0 is the first entry, and every other accepted value is a
    // resume point set just before a suspending call. A label the body does not expect throws
    // IllegalStateException. The `getOrThrow` call on each path rethrows a failure delivered by
    // the suspended call into the body.
    public override fun invokeSuspend(input: Result<Any?>): Any? {
        // The raw value is read once here so a resumed branch can use the return value of the call
        // it was waiting on.
        val result = input.value
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val writer: WriterScope
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        // Body 0 copies an InputStream, using a pooled byte buffer, into the
                        // WriterScope's channel, then flushes and closes that channel.
                        writer = state as WriterScope
                        val source = capturedFirst as InputStream
                        val channel = capturedSecond as ObjectPool<ByteArray>
                        val target = writer.channel
                        // The writer is kept in `state` because branch 1 has only `state` to
                        // recover it from after a suspension.
                        state = writer
                        label = 1
                        // Label 1 is set before the call so that a suspended copy resumes in
                        // branch 1 and then continues to the flush below.
                        if (q_2(channel, source, target, 8193L).d(true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        writer = state as WriterScope
                        input.getOrThrow()
                    }
                    2 -> {
                        input.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs on both paths: directly after a copy that did not suspend, and after a
                // resume at label 1.
                val target = writer.channel
                state = null
                label = 2
                // Flush and close run in one suspending block with label 2. A suspension there
                // resumes in branch 2 and returns Unit, and `state` is cleared first because the
                // writer is no longer needed.
                if (callSuspend(this) { target.flush(); target.close() } === suspended) {
                    return suspended
                }
                return Unit
            }
            // Body 1 opens the captured File in "rw" mode and copies the ReaderScope's channel
            // into its FileChannel. It then sets the file length to the number of bytes copied and
            // closes the file on every path.
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val file: RandomAccessFile
                val closeable: Closeable
                var copied: Any? = null
                var failure: Throwable? = null
                // On resume the file handle comes from `capturedFirst` and `state`, which both
                // hold it. A copy failure is stored in `failure` rather than thrown, so the close
                // below still runs.
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    file = capturedFirst as RandomAccessFile
                    closeable = state as Closeable
                    try {
                        input.getOrThrow()
                        copied = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    input.getOrThrow()
                    val writerScope = state as ReaderScope
                    // "rw" creates the file when it is missing and keeps any older bytes, which is
                    // why the length is set after the copy.
                    file = RandomAccessFile(capturedSecond as File, "rw")
                    closeable = file
                    try {
                        val source = writerScope.channel
                        val channel: FileChannel = file.channel
                        state = closeable
                        capturedFirst = closeable
                        label = 1
                        // Both slots hold the open file before the call, because after a
                        // suspension the locals are gone and only fields survive.
                        copied = callSuspend(this) { source.copyTo(channel, Long.MAX_VALUE) }
                        if (copied === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Worked case: an old 10-byte file receiving 4 new bytes ends at length 4. Any
                // earlier failure skips this step.
                if (failure == null) {
                    try {
                        // Trim the file to the number of bytes actually copied.
                        file.setLength((copied as Number).toLong())
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // The stored failure is rethrown, and `closeFinally` closes the file with that
                // cause, so an error from close is added to it as suppressed instead of replacing
                // it.
                if (failure != null) {
                    try {
                        throw failure
                    } finally {
                        closeable.closeFinally(failure)
                    }
                }
                // On success the file closes with no cause, so an exception from close propagates
                // to the caller.
                closeable.closeFinally(null)
                return Unit
            }
            // Body 2 starts the ImageLoader's `execute` for the captured request in an async child
            // of the receiver scope, then awaits that child's result.
            2 -> {
                val request = capturedFirst as ImageRequest
                val suspended = COROUTINE_SUSPENDED
                val outcome: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    input.getOrThrow()
                    outcome = result
                } else {
                    input.getOrThrow()
                    val scope = state as CoroutineScope
                    // Dispatchers.Main.immediate runs the request start without a redispatch when
                    // the caller is already on the main thread.
                    val job = scope.async(Dispatchers.Main.immediate) { (capturedSecond as ImageLoader).execute(request) }
                    val target = request.target
                    if (target is ViewTarget<*>) {
                        // For a ViewTarget, the target's view is passed to `v.f.c` and `a()` is
                        // called on the result, after the async child has been started and before
                        // the await.
                        v.f.c(target.view).a()
                    }
                    label = 1
                    // The await result is returned as is: COROUTINE_SUSPENDED suspends the body,
                    // and resuming at label 1 returns the value the awaited job produced.
                    outcome = callSuspend(this) { job.await() }
                }
                return outcome
            }
            // Body 3 calls `repository.f` with the media source and turns its Result into a Result
            // holding a file Uri, or a failure.
            3 -> {
                val repository = capturedFirst as io.bidmachine.rendering.internal.repository.l_2
                val suspended = COROUTINE_SUSPENDED
                val fetched: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    input.getOrThrow()
                    // The resumed value arrives boxed, so `.value` unwraps it to either a File or
                    // a Result.Failure, the same shape as a direct return from `f`.
                    fetched = (result as Result<*>).value
                } else {
                    input.getOrThrow()
                    val request = capturedSecond as UrlMediaSource
                    label = 1
                    fetched = repository.f(request, this)
                    if (fetched === suspended) {
                        return suspended
                    }
                }
                // A failure maps to null here. A success whose value is a null File also takes the
                // failure path, and because that Result has no exception the message becomes
                // "Unknown error".
                val file = (if (fetched is Result.Failure) null else fetched) as File?
                val uriResult: Any?
                if (file != null) {
                    // When the lazy in `repository.d` holds null, the call on the cache is skipped
                    // but the Uri is still returned.
                    val cache = repository.d.value as p_2?
                    cache?.g(file, state)
                    uriResult = Uri.fromFile(file)
                } else {
                    // Wrapping the raw value back into a Result is how the original exception is
                    // read out of a Failure.
                    val error = Result<Any?>(fetched).exceptionOrNull()
                    uriResult = createFailure(error ?: Exception("Unknown error"))
                }
                // The raw value is a Uri on success or a Failure object otherwise, so the caller
                // sees either a successful or a failed Result.
                return Result<Any?>(uriResult)
            }
            // Body 4 obtains a file for a url list through `p_2.a`. It then passes the file either
            // to the storage's `b` method or, when `t1.c_2.g(file)` is true, to r21 run on the
            // storage's io dispatcher, and returns the fetched value as a Result.
            4 -> {
                val cacheManager = capturedFirst as p_2
                val storageLazy = cacheManager.h
                val suspended = COROUTINE_SUSPENDED
                val fetched: Any?
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        val urls = capturedSecond as List<*>
                        label = 1
                        // The static `p_2.a` receives the manager and this continuation; its
                        // suspended result resumes in branch 1 in boxed form.
                        fetched = p_2.a(cacheManager, urls, this)
                        if (fetched === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        input.getOrThrow()
                        fetched = (result as Result<*>).value
                    }
                    2 -> {
                        val saved = state
                        input.getOrThrow()
                        return Result<Any?>(saved)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A Result.Failure or a null File skips the storage steps, and the value is
                // returned unchanged at the end.
                val file = (if (fetched is Result.Failure) null else fetched) as File?
                if (file != null) {
                    if (!t1.c_2.g(file)) {
                        (storageLazy.value as r_2).b(file)
                    } else {
                        val storage = storageLazy.value as r_2
                        // The fetched value is kept in `state` so branch 2 can return it after the
                        // withContext call; the withContext result itself is discarded.
                        state = fetched
                        label = 2
                        // The storage's `a.io()` supplies the dispatcher, so r21 runs off the
                        // caller's context.
                        val dispatcher = storage.a.io()
                        if (callSuspend(this) { withContext(dispatcher, r21(storage, file, null, 8)) } === suspended) {
                            return suspended
                        }
                    }
                }
                return Result<Any?>(fetched)
            }
            // Body 5 runs with a b_2 receiver once a download has completed. It reads a stored
            // record for `download.b`, settles on a content type and writes back an updated record
            // through the storage's `e` method.
            5 -> {
                val storageLazy = (capturedFirst as p_2).h
                val entry = capturedSecond as io.bidmachine.util.cache.e
                // `entry.c` is the entry's own type, used when the record's type is not media; it
                // may be replaced below by the sniffed type.
                var mimeType = entry.c
                val suspended = COROUTINE_SUSPENDED
                val stored: Any?
                val download: io.bidmachine.util.download.b_2
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The receiver was saved in `state` before the storage call, so both branches
                    // read it from there.
                    download = state as io.bidmachine.util.download.b_2
                    input.getOrThrow()
                    stored = result
                } else {
                    input.getOrThrow()
                    download = state as io.bidmachine.util.download.b_2
                    val storage = storageLazy.value as r_2
                    val downloadedFile = download.b
                    state = download
                    label = 1
                    stored = storage.c(downloadedFile, this)
                    if (stored === suspended) {
                        return suspended
                    }
                }
                // A null record ends the body with Unit, and nothing is written to storage.
                val record = stored as io.bidmachine.util.cache.q_2?
                if (record == null) {
                    return Unit
                }
                var contentType = record.b
                // Examples: a record typed "video/mp4" keeps its type. A record typed "text/html"
                // with an entry type of "image/png" takes "image/png". When neither type is in the
                // video or image group, the file is sniffed.
                if ("video" != mimeTypeGroup(contentType) && "image" != mimeTypeGroup(contentType)) {
                    if ("video" != mimeTypeGroup(mimeType) && "image" != mimeTypeGroup(mimeType)) {
                        // Neither type is known to be media: sniff the file's leading bytes.
                        val file = download.b
                        // Only the first 16 bytes matter, and a single `read` call fills as many
                        // as it returns. `readCount` stays -1 when the file cannot be opened or
                        // read.
                        var header = ByteArray(16)
                        var readCount = -1
                        try {
                            readCount = FileInputStream(file).use { it.read(header) }
                        } catch (e: Exception) {
                            // An unreadable file is treated as a generic binary.
                        }
                        // An empty or very short file, with fewer than 4 bytes read, falls to
                        // "application/octet-stream" without any signature test.
                        if (readCount >= 4) {
                            // Trimming keeps the zero bytes that were never read out of the
                            // signature tests.
                            if (readCount < 16) {
                                header = header.copyOf(readCount)
                            }
                            // The tests run in the written order and the first true one decides
                            // the type. The webp and avi branches share the same `e.g` test and
                            // differ only in their `e.f` test. With no match the type is
                            // "application/octet-stream".
                            mimeType = if (io.bidmachine.util.e.g(header, 255, 216, 255)) {
                                "image/jpeg"
                            } else if (io.bidmachine.util.e.g(header, 137, 80, 78, 71)) {
                                "image/png"
                            } else if (io.bidmachine.util.e.g(header, 71, 73, 70)) {
                                "image/gif"
                            } else if (io.bidmachine.util.e.g(header, 82, 73, 70, 70) &&
                                io.bidmachine.util.e.f(header, 87, 69, 66, 80)
                            ) {
                                "image/webp"
                            } else if (io.bidmachine.util.e.g(header, 0, 0, 0, 24, 102, 116, 121, 112, 109, 112, 52) ||
                                io.bidmachine.util.e.g(header, 0, 0, 0, 32, 102, 116, 121, 112, 109, 112, 52)
                            ) {
                                "video/mp4"
                            } else if (io.bidmachine.util.e.g(header, 26, 69, 223, 163)) {
                                "video/webm"
                            } else if (io.bidmachine.util.e.g(header, 82, 73, 70, 70) &&
                                io.bidmachine.util.e.f(header, 65, 86, 73, 32)
                            ) {
                                "video/avi"
                            } else if (io.bidmachine.util.e.g(header, 73, 68, 51) ||
                                io.bidmachine.util.e.g(header, 255, 251) ||
                                io.bidmachine.util.e.g(header, 255, 243)
                            ) {
                                "audio/mpeg"
                            } else if (io.bidmachine.util.e.g(header, 37, 80, 68, 70)) {
                                "application/pdf"
                            } else if (io.bidmachine.util.e.g(header, 80, 75, 3, 4) ||
                                io.bidmachine.util.e.g(header, 80, 75, 5, 6) ||
                                io.bidmachine.util.e.g(header, 80, 75, 7, 8)
                            ) {
                                "application/zip"
                            } else {
                                "application/octet-stream"
                            }
                        } else {
                            mimeType = "application/octet-stream"
                        }
                    }
                    // The chosen type replaces the record's type; when the entry's type was
                    // already video or image it is used unchanged.
                    contentType = mimeType
                }
                (storageLazy.value as r_2).e(
                    io.bidmachine.util.cache.q_2.a(record, contentType, 0L, entry.b, download.a, null, 205),
                )
                return Unit
            }
            // Body 6 resolves a url list to a cached file. It returns the first non-empty file
            // already on disk, otherwise joins a download that is already running. Failing both,
            // it may run `manager.d`, picks an entry through o_2, starts or reuses a download for
            // it and hands that to `manager.c`.
            6 -> {
                val suspended = COROUTINE_SUSPENDED
                val manager = capturedSecond as p_2
                val config: io.bidmachine.util.cache.a
                var entryResult: Any? = null
                var entryReady = false
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        val urls = capturedFirst as List<String>
                        // An empty list fails at once, before any lookup, download or log.
                        if (urls.isEmpty()) {
                            val failure: Any = createFailure(Exception("Url list is empty"))
                            return Result<Any?>(failure)
                        }
                        config = manager.g_3
                        // The sequence is lazy, so `m_2` maps one url at a time and stops at the
                        // first hit; urls it maps to null are dropped.
                        val candidates: Sequence<Pair<String, File>> = urls.asSequence().mapNotNull(io.bidmachine.m_2(manager, 3))
                        val iterator = candidates.iterator()
                        var found: Any?
                        while (true) {
                            if (!iterator.hasNext()) {
                                found = null
                                break
                            }
                            found = iterator.next()
                            val pair = found as Pair<*, *>
                            // Zero-length files do not count as cached. Example: [a missing, b
                            // with 0 bytes, c with 120 bytes] returns c's file.
                            if ((pair.second as File).exists() && (pair.second as File).length() > 0L) {
                                break
                            }
                        }
                        val cachedPair = found as Pair<*, *>?
                        if (cachedPair != null) {
                            manager.e.b("MediaFileCacheManager", i.b_2(cachedPair, 26))
                            return Result<Any?>(cachedPair.second)
                        }
                        // Join a download that is already running for one of the urls.
                        var running: io.bidmachine.util.download.c_2? = null
                        // Urls are tried in list order. A url for which `manager.f` gives no file
                        // is skipped, and the loop stops at the first key found in the active map.
                        for (url in urls) {
                            val file = manager.f(url) ?: continue
                            val downloader = manager.b
                            // Reads of the active-download map happen under `downloader.h`, the
                            // same lock used when a download is registered below.
                            synchronized(downloader.h) {
                                val active = downloader.i as LinkedHashMap<Any?, Any?>
                                val path = file.path
                                running = active[io.bidmachine.util.download.e(url, path)] as io.bidmachine.util.download.c_2?
                            }
                            if (running != null) {
                                break
                            }
                        }
                        // The copy into a val lets the compiler treat the result as non-null
                        // inside the branches.
                        val current = running
                        if (current == null) {
                            // Config is kept in `state` and label 2 is set, so a suspended
                            // `manager.d` resumes in branch 2 and continues to the entry step.
                            state = config
                            label = 2
                            val settings = manager.g_3
                            var cleanup: Any?
                            if (settings.a.b) {
                                manager.e.b("MediaFileCacheManager", io.bidmachine.util.cache.h_2.k)
                                cleanup = manager.d(settings, this)
                                // Any non-suspending result from `manager.d` becomes Unit; the
                                // value is never used.
                                if (cleanup !== COROUTINE_SUSPENDED) {
                                    cleanup = Unit
                                }
                            } else {
                                cleanup = Unit
                            }
                            if (cleanup === suspended) {
                                return suspended
                            }
                        } else {
                            label = 1
                            // An already running download is passed with a null callback, and its
                            // result comes back boxed as a Result, either directly or through
                            // branch 1.
                            val awaited = manager.c(current, null, this)
                            if (awaited === suspended) {
                                return suspended
                            }
                            return Result<Any?>(awaited)
                        }
                    }
                    1 -> {
                        input.getOrThrow()
                        return Result<Any?>((result as Result<*>).value)
                    }
                    2 -> {
                        config = state as io.bidmachine.util.cache.a
                        input.getOrThrow()
                    }
                    3 -> {
                        config = state as io.bidmachine.util.cache.a
                        input.getOrThrow()
                        entryResult = result
                        entryReady = true
                    }
                    4 -> {
                        input.getOrThrow()
                        return Result<Any?>((result as Result<*>).value)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // `entryReady` is false on the first pass and after a resume at label 2; it is
                // true only after a resume at label 3, which delivers the entry.
                if (!entryReady) {
                    val urls = capturedFirst as List<*>
                    state = config
                    label = 3
                    val dispatcher = manager.d_3.io()
                    // o_2 runs on the manager's io dispatcher with the config and the full url
                    // list; `state` still holds the config in case of a resume at label 3.
                    entryResult = callSuspend(this) { withContext(dispatcher, io.bidmachine.util.cache.o_2(manager, config, urls, null)) }
                    if (entryResult === suspended) {
                        return suspended
                    }
                }
                // The entry's url may differ from the urls checked above, so its file is looked up
                // again.
                val entry = entryResult as io.bidmachine.util.cache.e
                val url = entry.a
                val file = manager.f(url)
                if (file != null) {
                    // Parent directories are created before the download writes into the file.
                    file.parentFile?.mkdirs()
                }
                // When `manager.f` gives no file for the entry's url, the body returns a failure
                // whose message names that url.
                if (file == null) {
                    val failure: Any = createFailure(Exception("Can't create file for media file by url ($url)"))
                    return Result<Any?>(failure)
                }
                val downloader = manager.b
                // The download limit comes from `config.b.b`.
                val limit = DownloadOptions(config.b.b)
                val download: io.bidmachine.util.download.c_2
                // The lookup and the insert share one lock, so two callers with the same url and
                // path end up with one download: the second logs and reuses the existing one.
                synchronized(downloader.h) {
                    val path = file.path
                    val key = io.bidmachine.util.download.e(url, path)
                    val existing = (downloader.i as LinkedHashMap<Any?, Any?>)[key] as io.bidmachine.util.download.c_2?
                    if (existing != null) {
                        (downloader.d_3 as io.bidmachine.utils.log.d)
                            .b("DownloadManager", DownloadLogMessage(url, 5))
                        download = existing
                    } else {
                        // The new download runs as an async job on the downloader's lazy scope,
                        // with DownloadCoroutine variant 3 as its body, and is stored under its
                        // key.
                        download = io.bidmachine.util.download.c_2(
                            url,
                            ((downloader.f as Lazy<*>).value as CoroutineScope).async(
                                block = DownloadCoroutine(downloader, url, file, limit, key, 3),
                            ),
                        )
                        (downloader.i as LinkedHashMap<Any?, Any?>)[key] = download
                    }
                }
                // The variant 5 callback has no completion of its own; it is later invoked with
                // the download result as its receiver.
                val onDownloaded = MediaCacheCoroutine(manager, entry, null, 5)
                state = null
                label = 4
                // `state` has been cleared because nothing is needed after this call; a suspended
                // call resumes in branch 4, which returns the boxed result.
                val outcome = manager.c(download, onDownloaded, this)
                if (outcome === suspended) {
                    return suspended
                }
                return Result<Any?>(outcome)
            }
            // Body 7 waits for the n50 object's job `j` to finish, then calls `b` on its lazily
            // created client with the captured url and limit, and returns that value as a Result.
            7 -> {
                val downloader = state as n50
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        label = 1
                        // The join's value is ignored; only a suspension matters, and it resumes
                        // in branch 1.
                        val joined = callSuspend(this) { (downloader.j as Job).join() }
                        if ((if (joined !== suspended) Unit else joined) === suspended) {
                            return suspended
                        }
                    }
                    1 -> input.getOrThrow()
                    2 -> {
                        input.getOrThrow()
                        return Result<Any?>((result as Result<*>).value)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The client comes from the lazy `g`, so it is created, if at all, only after the
                // join has completed.
                val client = (downloader.g as Lazy<*>).value as io.bidmachine.util.download.j_2
                val url = capturedFirst as String
                val limit = capturedSecond as DownloadOptions
                label = 2
                val outcome = client.b(url, limit)
                if (outcome === suspended) {
                    return suspended
                }
                return Result<Any?>(outcome)
            }
            // Body 8 sends one element into a SendChannel and reports the outcome as a
            // ChannelResult instead of throwing.
            8 -> {
                val suspended = COROUTINE_SUSPENDED
                val attempt: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    attempt = try {
                        input.getOrThrow()
                        Unit
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                } else {
                    input.getOrThrow()
                    val channel = capturedFirst as SendChannel<Any?>
                    val element = capturedSecond
                    // Label 1 is set inside the try, so an exception thrown by `send` is caught
                    // here, and one delivered on resume is caught in the branch above.
                    attempt = try {
                        label = 1
                        if (callSuspend(this) { channel.send(element) } === suspended) {
                            return suspended
                        }
                        Unit
                    } catch (e: Throwable) {
                        createFailure(e)
                    }
                }
                // Example: if `send` fails with a cause X, the result is ChannelResult.Closed(X).
                // A send that completes gives a ChannelResult holding Unit.
                val outcome: Any? = if (attempt !is Result.Failure) {
                    Unit
                } else {
                    ChannelResult.Closed(Result<Any?>(attempt).exceptionOrNull())
                }
                return ChannelResult<Any?>(outcome)
            }
            // Body 9 wraps the receiver collector and the captured block in a k0_2 and collects
            // the upstream flow into it.
            9 -> {
                val suspended = COROUTINE_SUSPENDED
                val collector: k0_2
                val abort: AbortFlowException
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // The collector is recovered from `state` so the abort's owner can be compared
                    // with this collector.
                    collector = state as k0_2
                    try {
                        input.getOrThrow()
                        return Unit
                    } catch (e: AbortFlowException) {
                        abort = e
                    }
                } else {
                    input.getOrThrow()
                    val downstream = state as FlowCollector<Any?>
                    val upstream = capturedFirst as Flow<Any?>
                    val block = capturedSecond as SuspendLambda
                    // The k0_2 is built from the block and the receiver collector, and it is the
                    // collector whose identity the abort check below uses.
                    collector = k0_2(block as Function3<Any?, Any?, Any?, Any?>, downstream)
                    try {
                        state = collector
                        label = 1
                        if (callSuspend(this) { upstream.collect(collector) } === suspended) {
                            return suspended
                        }
                        return Unit
                    } catch (e: AbortFlowException) {
                        abort = e
                    }
                }
                // Only an abort raised by this collector ends the flow quietly.
                if (abort.owner !== collector) {
                    throw abort
                }
                // After this collector's own abort, `ensureActive` still throws if the coroutine
                // was cancelled, so the abort cannot hide a cancellation.
                context.ensureActive()
                return Unit
            }
            // Body 10 copies a ByteReadChannel into the WriterScope's channel with no byte limit.
            // Any failure cancels the captured HttpResponse before it is rethrown.
            10 -> {
                val call = capturedSecond as HttpResponse
                val suspended = COROUTINE_SUSPENDED
                val copied: Any?
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        input.getOrThrow()
                        copied = result
                    } catch (e: CancellationException) {
                        // A CancellationException is passed to `cancel` unchanged, so the response
                        // sees the same cancellation that stopped this body.
                        call.cancel(e)
                        throw e
                    } catch (e: Throwable) {
                        // Other errors are wrapped in a CancellationException with the message
                        // "Receive failed" and the error as its cause, then rethrown unchanged.
                        call.cancel(kotlinx.coroutines.CancellationException("Receive failed", e))
                        throw e
                    }
                } else {
                    input.getOrThrow()
                    val writer = state as WriterScope
                    try {
                        val source = capturedFirst as ByteReadChannel
                        val target = writer.channel
                        label = 1
                        copied = callSuspend(this) { source.copyTo(target, Long.MAX_VALUE) }
                        if (copied === suspended) {
                            return suspended
                        }
                    } catch (e: CancellationException) {
                        call.cancel(e)
                        throw e
                    } catch (e: Throwable) {
                        call.cancel(kotlinx.coroutines.CancellationException("Receive failed", e))
                        throw e
                    }
                }
                try {
                    (copied as Number).toLong()
                } catch (e: CancellationException) {
                    call.cancel(e)
                    throw e
                } catch (e: Throwable) {
                    call.cancel(kotlinx.coroutines.CancellationException("Receive failed", e))
                    throw e
                }
                return Unit
            }
            // Body 11 waits for the captured number of milliseconds, then cancels the captured job
            // with an HttpRequestTimeoutException for the request's url.
            11 -> {
                val request = capturedFirst as HttpRequestData
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        val timeoutMillis = state as Long
                        label = 1
                        // When this coroutine is cancelled during the delay, the body stops there
                        // and never cancels the job.
                        if (callSuspend(this) { kotlinx.coroutines.delay(timeoutMillis) } === suspended) {
                            return suspended
                        }
                    }
                    1 -> input.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val url = request.url
                // The url is rendered into a string for the exception message; 256 is only the
                // builder's initial capacity.
                val builder = StringBuilder(256)
                builder.append(url)
                val urlString = builder.toString()
                val timeoutKey = HttpTimeout.Plugin
                // The engine capabilities map from the request attributes is queried with the
                // HttpTimeout plugin key. A missing map or entry yields null, and the exception
                // then carries a null timeout.
                val capability = (request.attributes.getOrNull(ENGINE_CAPABILITIES_KEY) as Map<*, *>?)?.get(timeoutKey) as HttpTimeout.HttpTimeoutCapabilityConfiguration?
                val timeoutError: Throwable = HttpRequestTimeoutException(urlString, capability?.requestTimeoutMillis)
                // The trace line is built only when trace logging is enabled for that logger name.
                val logger = KtorSimpleLogger("io.ktor.client.plugins.HttpTimeout")
                if (logger.isTraceEnabled) {
                    logger.trace("Request timeout: " + request.url)
                }
                val job = capturedSecond as Job
                val message = timeoutError.message!!
                // The job is cancelled with a CancellationException that carries the timeout
                // message and has the timeout exception as its cause.
                job.cancel(message, timeoutError)
                return Unit
            }
            else -> {
                // Body 12 starts the ChannelFlow's producer in the receiver scope and emits every
                // element it produces into the captured collector.
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        input.getOrThrow()
                        val scope = state as CoroutineScope
                        val collector = capturedFirst as FlowCollector<Any?>
                        // `produceImpl` starts the producer coroutine in `scope`, so it runs while
                        // `emitAll` reads from the returned channel.
                        val channel = (capturedSecond as ChannelFlow<Any?>).produceImpl(scope)
                        label = 1
                        val emitted = callSuspend(this) { collector.emitAll(channel) }
                        // The value of `emitAll` is ignored; only a suspension matters, and it
                        // resumes in branch 1.
                        if ((if (emitted !== suspended) Unit else emitted) === suspended) {
                            return suspended
                        }
                    }
                    1 -> input.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached both after a direct return from `emitAll` and after a resume at label 1.
                return Unit
            }
        }
    }
}
