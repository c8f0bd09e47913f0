/*
 * Adapts a handful of Google Play services, collection and diagnostics hooks behind one class
 * whose behaviour depends on the integer kind fixed at construction. The methods share no mutable
 * state; kind is the only field, and only execute and newCollection read it. The other overrides
 * act the same for every kind. execute hands a prebuilt TaskApiCall to GoogleApi.doRead, and that
 * read path ends in accept, which sends the binder request that completes the
 * TaskCompletionSource. trimStackTrace collapses immediately repeated runs of frames, and getTime
 * supplies elapsed realtime.
 */
package app.sync.lock

import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.session.d
import appset.AppSetClient
import appset.AppSetServiceProxy
import appset.AppSetSettings
import blocks.Block
import com.google.android.gms.appset.zza
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import construct.ObjectFactory
import gms.ApiCall
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import logging.LogSink
import logging.LoggerSource
import nolog.SilentLog
import tasks.TaskCalls
import time.TimeSource

class AppSetAdapter(@JvmField val kind: Int) :
    StackTraceTrimmer, ObjectFactory, RemoteCall<Any, Any>, ApiCall, TimeSource, LoggerSource {

    /**
     * Kind 10 maps to the primary read call; every other kind, including 11 from SECONDARY_TASK,
     * falls through to the secondary read.
     */
    override fun execute(api: GoogleApi<*>): Task<*> {
        when (kind) {
            10 -> {
                return api.doRead(
                    TaskApiCall.builder<Api.AnyClient, Any>()
                        .run(TaskCalls.PRIMARY_READ)
                        .setMethodKey(6692)
                        .build()
                )
            }

            else -> {
                return api.doRead(
                    TaskApiCall.builder<Api.AnyClient, Any>()
                        .run(TaskCalls.SECONDARY_READ)
                        .setMethodKey(6710)
                        .build()
                )
            }
        }
    }

    @Throws(RemoteException::class)
    override fun accept(g: Any, g2: Any) {
        // Both casts fail at once if the framework passes a different client or completion type,
        // before any parcel is obtained.
        val client: BaseGmsClient<*> = g as AppSetClient
        val source = g2 as TaskCompletionSource<*>
        val service = client.service as AppSetServiceProxy
        val request: Parcelable = zza(null, null)
        val callback = d(source)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService")
        // Writes the usual binder marker that a non-null Parcelable follows, so the service side
        // unmarshals the request instead of reading null.
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(callback)
        val reply = Parcel.obtain()
        try {
            // Transaction code 1 with flags 0 is a synchronous call; readException rethrows any
            // exception the service wrote into the reply.
            service.remote.transact(1, parcel, reply, 0)
            reply.readException()
        } finally {
            // The finally block recycles both parcels even when transact or readException throws,
            // so pooled parcels are not leaked.
            parcel.recycle()
            reply.recycle()
        }
    }

    /**
     * Ignores the requested name and always gives the silent sink.
     */
    override fun resolve(str: String): LogSink {
        return SilentLog.INSTANCE
    }

    /**
     * Kinds 3 to 6 select a specific container; any other kind gets a ConcurrentSkipListMap.
     */
    override fun newCollection(): Any {
        return when (kind) {
            3 -> ConcurrentHashMap<Any, Any>()
            4 -> LinkedHashMap<Any, Any>()
            5 -> TreeSet<Any>()
            6 -> ArrayDeque<Any>()
            else -> ConcurrentSkipListMap<Any, Any>()
        }
    }

    override fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen as the start of a step, which is
        // used to detect a block that repeats right away.
        val elementToIndex = HashMap<StackTraceElement, Int>()
        val result = arrayOfNulls<StackTraceElement>(stackTrace.size)
        var newStackElementIndex = 0
        var newStackTraceIndex = 1
        var i = 0

        while (i < stackTrace.size) {
            val element = stackTrace[i]
            val previousIndex = elementToIndex[element]
            var lastIndex = i

            // A candidate block runs from the earlier occurrence up to i, and it counts only if
            // the same frames follow immediately; for A B A B A B C, at i=2 A was seen at 0, so
            // backLength is 2 and A B matches the next A B.
            val backLength = if (previousIndex != null) i - previousIndex else 0
            val goodCandidate =
                previousIndex != null &&
                    i + backLength <= stackTrace.size &&
                    (0 until backLength).all { stackTrace[previousIndex + it] == stackTrace[i + it] }

            if (goodCandidate) {
                // Keep a repeated block only while it has repeated fewer than 10 times.
                if (newStackTraceIndex < 10) {
                    System.arraycopy(stackTrace, i, result, newStackElementIndex, backLength)
                    newStackElementIndex += backLength
                    newStackTraceIndex++
                }
                // Skip over the repeated block.
                lastIndex = i + backLength - 1
            } else {
                // Add the frame to the new stack trace.
                result[newStackElementIndex] = stackTrace[i]
                newStackElementIndex++
                newStackTraceIndex = 1
            }

            // Record the last seen index of this element.
            elementToIndex[element] = i
            i = lastIndex + 1
        }

        // When nothing was dropped, as in the A B A B A B C example, the original array comes back
        // unchanged instead of the copy.
        val trimmed = result.copyOf(newStackElementIndex)
        @Suppress("UNCHECKED_CAST")
        return if (newStackElementIndex < stackTrace.size) {
            trimmed as Array<StackTraceElement>
        } else {
            stackTrace
        }
    }

    /**
     * Reads SystemClock.elapsedRealtime, which keeps counting through deep sleep and is unaffected
     * by wall-clock changes.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * These constructors only choose a kind (9 or 8) and ignore their argument.
     */
    constructor(settings: AppSetSettings) : this(9)

    constructor(block: Block) : this(8)

    companion object {
        // Shared instances whose kinds select the primary and secondary read paths in execute.
        @JvmField
        val PRIMARY_TASK = AppSetAdapter(10)

        @JvmField
        val SECONDARY_TASK = AppSetAdapter(11)
    }
}
