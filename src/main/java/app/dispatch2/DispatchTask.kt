// DispatchQueue, TimeLimiter, TransactionExecutor and MultiInstanceInvalidationClient are Kotlin-internal to their
// libraries (public to Java); the kinds call their public members.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.dispatch2

import analytics.AnalyticsBridge

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.SimpleBasePlayerLambdas
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture

import com.fyber.inneractive.sdk.flow.promo.ignite.controller.m_2
import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.Callable

import yads.c06
import yads.cw
import yads.g73
import yads.gu4
import yads.h42
import yads.ji
import yads.jl4
import yads.kl4
import yads.ll4
import yads.ml4
import yads.o06
import yads.uf4
import yads.w4_2
import yads.x5_2

// Runs one of several deferred calls, selected by [kind], on [target] and [payload].
class DispatchTask(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    /**
     * Each branch first casts target and payload to the types its call needs, and local vals then
     * shadow the properties. A wrong type throws ClassCastException when run executes, not when
     * the task is built.
     */
    override fun run() {
        when (kind) {
            // The priority and StrictMode policy are set on the thread executing run, before
            // payload, and they stay on that thread after payload returns. A null threadPolicy
            // leaves the thread's current policy in place.
            0 -> {
                val target = target as PriorityThreadFactory
                val payload = payload as Runnable
                Process.setThreadPriority(target.threadPriority)
                val strictModePolicy = target.threadPolicy
                if (strictModePolicy != null) {
                    StrictMode.setThreadPolicy(strictModePolicy)
                }
                payload.run()
            }
            // The Callable runs on this thread, and its value or Exception settles the
            // SettableFuture held by the bridge. A Throwable that is not an Exception is not
            // caught, so it leaves the future unsettled and propagates out of run.
            1 -> {
                val target = target as Callable<*>
                val payload = payload as AnalyticsBridge
                val future = payload.future as SettableFuture<Any?>
                try {
                    future.set(target.call())
                } catch (throwable: Exception) {
                    future.setException(throwable)
                }
            }
            // The font callback is notified on whatever thread runs this task.
            2 -> {
                val target = this.target as ResourcesCompat.FontCallback
                val typeface = payload as Typeface
                target.onFontRetrieved(typeface)
            }
            // Kinds 3 and 13 give LambdaBodies.run the target's runtime class, while kinds 6, 8,
            // 12 and 15 give a fixed class literal; each also passes a method name string, and
            // kind 13 passes null ahead of target and token.
            3 -> {
                val target = target as DispatchQueue
                val payload = payload as Runnable
                LambdaBodies.run(target.javaClass, "enqueue", target, payload)
            }
            4 -> {
                val target = target as SimpleBasePlayer
                val future = payload as ListenableFuture<*>
                SimpleBasePlayerLambdas.settlePendingOperation(target, future)
            }
            // networkType is read when the task runs, so the listener gets the value current at
            // that moment, not the one from when the task was queued.
            5 -> {
                val target = target as NetworkTypeObserver
                val listener = payload as NetworkTypeObserver.Listener
                listener.onNetworkTypeChanged(target.networkType)
            }
            6 -> {
                val target = target as AudioRendererEventListener.EventDispatcher
                val str = payload as String
                LambdaBodies.run(AudioRendererEventListener.EventDispatcher::class.java, "lambda\$decoderReleased\$5", target, str)
            }
            7 -> {
                val target = target as AudioSink.Listener
                val config = payload as AudioSink.AudioTrackConfig
                target.onAudioTrackReleased(config)
            }
            8 -> {
                val target = target as SphericalGLSurfaceView
                val surfaceTexture = payload as SurfaceTexture
                LambdaBodies.run(SphericalGLSurfaceView::class.java, "lambda\$onSurfaceTextureAvailable\$1", target, surfaceTexture)
            }
            // The bitmap is wrapped with the view's own resources, so the drawable takes that
            // display's density.
            9 -> {
                val target = target as PlayerView
                val bm = payload as Bitmap
                target.defaultArtwork = BitmapDrawable(target.resources, bm)
            }
            // notifyObserversByTableNames receives a copy, so it cannot change the payload array.
            10 -> {
                val target = target as MultiInstanceInvalidationClient
                val payload = payload as Array<String>
                val arr = payload.copyOf()
                target.invalidationTracker.notifyObserversByTableNames(*arr)
            }
            // finally makes scheduleNext run even when payload throws, so the executor still moves
            // on to its next task; the exception then leaves run.
            11 -> {
                val payload = payload as Runnable
                val transactionExecutor = target as TransactionExecutor
                try {
                    payload.run()
                } finally {
                    transactionExecutor.scheduleNext()
                }
            }
            12 -> {
                val target = target as WorkerWrapper
                val future = payload as ListenableFuture<*>
                LambdaBodies.run(WorkerWrapper::class.java, "lambda\$runWorker\$0", target, future)
            }
            13 -> {
                val target = target as TimeLimiter
                val token = payload as StartStopToken
                LambdaBodies.run(target.javaClass, "track\$lambda\$0", null, target, token)
            }
            // state is read again for each listener, and an empty list notifies nobody. The cast
            // is checked only against ConstraintListener, not its type argument.
            14 -> {
                val target = target as List<*>
                val payload = payload as ConstraintTracker<*>
                for (listener in target) (listener as ConstraintListener<Any?>).onConstraintChanged(payload.state)
            }
            15 -> {
                val target = target as WorkForegroundRunnable
                val payload = payload as SettableFuture<*>
                LambdaBodies.run(WorkForegroundRunnable::class.java, "lambda\$run\$0", target, payload)
            }
            16 -> {
                val target = target as m_2
                val payload = payload as String
                target.e(payload)
            }
            17 -> {
                val target = target as c06
                val payload = payload as String
                target.b(payload)
            }
            // Kinds 18 and 19 both call a on c06, and the cast of payload to o06 or Exception
            // picks the overload at compile time. Kinds 24 and 25, and kinds 27 and 28, work the
            // same way.
            18 -> {
                val target = target as c06
                val payload = payload as o06
                target.a(payload)
            }
            19 -> {
                val target = target as c06
                val payload = payload as Exception
                target.a(payload)
            }
            20 -> {
                val target = target as cw
                val payload = payload as Bitmap
                cw.a(target, payload)
            }
            // The task holds the Activity in payload until it is run or dropped, as in kind 22.
            21 -> {
                val target = target as g73
                val activity = payload as Activity
                g73.a(target, activity)
            }
            22 -> {
                val target = target as gu4
                val activity = payload as Activity
                gu4.a(target, activity)
            }
            23 -> {
                val target = target as h42
                val payload = payload as uf4
                target.a(payload)
            }
            24 -> {
                val target = target as jl4
                val activity = payload as w4_2
                jl4.a(target, activity)
            }
            25 -> {
                val target = target as jl4
                val activity = payload as ji
                jl4.a(target, activity)
            }
            26 -> {
                val target = target as kl4
                val activity = payload as x5_2
                kl4.a(target, activity)
            }
            27 -> {
                val target = target as ll4
                val payload = payload as w4_2
                ll4.a(target, payload)
            }
            28 -> {
                val target = target as ll4
                val payload = payload as g73
                ll4.a(target, payload)
            }
            else -> {
                // Every kind outside 0 to 28, negatives included, ends here, so an unknown kind
                // fails the ml4 cast unless target is one.
                val target = target as ml4
                val payload = payload as x5_2
                ml4.a(target, payload)
            }
        }
    }

    /**
     * Takes payload first and fixes kind 11, so the TransactionExecutor lands in target and the
     * Runnable in payload.
     */
    constructor(payload: Runnable, target: TransactionExecutor) : this(11, target, payload)
}
