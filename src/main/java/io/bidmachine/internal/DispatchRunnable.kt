/*
 * Runs one of several unrelated jobs: kind 5 drains a SerialExecutor queue under its lock, and
 * kind 6 runs BoundedDispatcher tasks and re-dispatches itself after a batch. Kinds 0 to 2 build
 * OMID verification resources and sessions, kind 3 is a countdown, kind 4 passes the current
 * activity to a listener, and any other kind routes a pending Google API call by auth state. Kinds
 * 5 and 6 keep the task currently running in the mutable payload.
 */
package io.bidmachine.internal

import android.text.TextUtils
import android.webkit.WebView
import auth.ApiOperation
import auth.AuthState
import auth.AuthenticatedApiHolder
import auth.ImmediateExecutor
import auth.PendingApiCall
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.Preconditions
import com.iab.omid.library.appodeal.adsession.AdSessionConfiguration
import com.iab.omid.library.appodeal.adsession.AdSessionContext
import com.iab.omid.library.appodeal.adsession.CreativeType
import com.iab.omid.library.appodeal.adsession.ImpressionType
import com.iab.omid.library.appodeal.adsession.Owner
import com.iab.omid.library.appodeal.adsession.VerificationScriptResource
import coroutine.ExceptionHandling
import dispatching.BoundedDispatcher
import dispatching.DispatchSupport
import io.appmetrica.analytics.impl.kp
import io.bidmachine.core.AppUtils
import io.bidmachine.core.CoreLogger
import io.bidmachine.iab.vast.VastAdModel
import io.bidmachine.iab.vast.tags.AdVerificationsTag
import io.bidmachine.iab.vast.tags.VerificationTag
import lifecycle.ActivityListener
import lifecycle.ActivityProvider
import listeners.TaskListener
import serial.SerialExecutor
import tracking.TrackerTask
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.coroutines.EmptyCoroutineContext

// Runnable whose work is selected by [kind]; [owner] and [payload] depend on it.
internal class DispatchRunnable(private val kind: Int, private val owner: Any?, private var payload: Any?) : Runnable {

    /**
     * Countdown form: the count becomes an AtomicInteger owner and the kp runnable becomes the
     * payload, used by kind 3.
     */
    constructor(count: Int, runnable: kp) : this(3, AtomicInteger(count), runnable)

    constructor(payload: Any?, owner: Any?, kind: Int, ignored: Boolean) : this(kind, owner, payload)

    constructor(executor: SerialExecutor) : this(5, executor, null)

    override fun run() {
        when (kind) {
            5 -> {
                val owner2 = owner as SerialExecutor
                try {
                    executeQueuedTasks()
                } catch (e: Error) {
                    // Left at 4 (RUNNING), the state would make every later executeQueuedTasks
                    // return at once, so the queue could never drain again; resetting it to 1
                    // (IDLE) under the queue lock prevents that before the Error is rethrown.
                    synchronized(owner2.queue) { owner2.workerRunningState = 1 }
                    throw e
                }
            }

            6 -> {
                try {
                    // After 16 tasks the worker re-dispatches itself when the delegate needs it;
                    // the counter is never reset, so otherwise the check repeats after every
                    // further task.
                    var maxTasks = 16
                    while (true) {
                        try {
                            (payload as Runnable).run()
                        } catch (e: Throwable) {
                            // A failing task goes to the coroutine exception handler and the loop
                            // keeps going.
                            ExceptionHandling.handleCoroutineException(EmptyCoroutineContext, e)
                        }
                        payload = (owner as BoundedDispatcher).obtainTask() ?: return
                        maxTasks--
                        if (maxTasks <= 0) {
                            val dispatcher = owner as BoundedDispatcher
                            if (DispatchSupport.isDispatchNeeded(dispatcher.delegate, dispatcher)) {
                                // Resumes on a new dispatch with the next task already in payload,
                                // freeing the current thread.
                                DispatchSupport.dispatch(dispatcher.delegate, dispatcher, this)
                                return
                            }
                        }
                    }
                } catch (e: Throwable) {
                    val dispatcher = owner as BoundedDispatcher
                    synchronized(dispatcher.allocationLock) {
                        // Reached only when something outside a task throws, such as obtainTask or
                        // the dispatch; the running-worker count is lowered under the allocation
                        // lock before rethrowing.
                        BoundedDispatcher.runningWorkers.decrementAndGet(dispatcher)
                    }
                    throw e
                }
            }

            0 -> {
                val instance = owner as VastOmidTracker
                try {
                    val vastAd = payload as VastAdModel
                    // Posts TrackerTask mode 5 with the VAST ad, then mode 6 with the verification
                    // script resources, the same list that kind 1 fills.
                    AppUtils.runOnMainThread(TrackerTask(instance, vastAd, 5, false))
                    AppUtils.runOnMainThread(TrackerTask(instance, instance.verificationScriptResources, 6, false))
                } catch (e: Throwable) {
                    CoreLogger.log(e)
                }
            }

            1 -> {
                try {
                    // A wrong payload type or a non-ArrayList verification list throws a cast
                    // error caught by the outer catch, which drops the remaining tags.
                    val tags = payload as List<AdVerificationsTag?>
                    for (tag in tags) {
                        if (tag == null) {
                            continue
                        }
                        for (tag2 in tag.verificationList as ArrayList<VerificationTag>) {
                            val omidResourceTag = tag2.javaScriptResource
                            val omidResourceUrl = if (omidResourceTag != null) omidResourceTag.text else null
                            val omidVendorKey = tag2.getAttributeValue("vendor")
                            val omidVerificationParametersTag = tag2.verificationParameters
                            if (!TextUtils.isEmpty(omidResourceUrl)) {
                                val instance = owner as VastOmidTracker
                                try {
                                    // A malformed URL throws here and is logged for that entry
                                    // only, so the other verifications still get added.
                                    val url = URL(omidResourceUrl)
                                    // Vendor and parameters are attached only when both are
                                    // non-empty; vendor "v" with empty parameters gives the
                                    // variant without parameters.
                                    if (!TextUtils.isEmpty(omidVendorKey) && !TextUtils.isEmpty(omidVerificationParametersTag)) {
                                        val verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                            omidVendorKey, url, omidVerificationParametersTag
                                        )
                                        instance.verificationScriptResources.add(verificationScriptResource)
                                    } else {
                                        val verificationScriptResource = VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url)
                                        instance.verificationScriptResources.add(verificationScriptResource)
                                    }
                                } catch (e: Throwable) {
                                    CoreLogger.log(e)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    CoreLogger.log(e)
                }
            }

            2 -> {
                val instance = owner as AdProcessHandle
                try {
                    val impressionType = ImpressionType.BEGIN_TO_RENDER
                    var creativeType = CreativeType.HTML_DISPLAY
                    val owner2 = OmidPartnerHolder.partner
                    // At most one session per handle: nothing happens without a registered OMID
                    // partner or when a session already exists.
                    if (owner2 != null && instance.adSession == null) {
                        val onReady = payload as WebView
                        // HTML display, impression at begin-to-render, native impression owner, no
                        // media-events owner, scripts not isolated; the context wraps the payload
                        // WebView.
                        instance.startSession(
                            AdSessionConfiguration.createAdSessionConfiguration(
                                creativeType, impressionType, Owner.NATIVE, Owner.NONE, false
                            ),
                            AdSessionContext.createHtmlAdSessionContext(owner2, onReady, "", "")
                        )
                    }
                } catch (e: Throwable) {
                    CoreLogger.log(e)
                }
            }

            3 -> {
                val atomicInt = owner as AtomicInteger
                // With count 2 the first run leaves 1 and does nothing, and the second reaches 0
                // and runs the payload; as the test is <= 0, later runs run it too.
                if (atomicInt.decrementAndGet() <= 0) {
                    (payload as kp).run()
                }
            }

            4 -> {
                val newActivity2 = payload as ActivityProvider
                val listener = owner as ActivityListener
                val activity = newActivity2.currentActivity()
                activity?.let { listener.onActivityAvailable(it) }
            }

            else -> {
                val apiHolder = payload as AuthenticatedApiHolder
                val pendingCall = owner as PendingApiCall

                // Throws when called off the main thread, which keeps the state check and the
                // queueing on that thread.
                Preconditions.checkMainThread("Must be called on the main thread.")
                val authState = apiHolder.authState.get() as AuthState
                if (authState == AuthState.AUTHENTICATED) {
                    val googleApi = apiHolder.apiRef.get() as GoogleApi<*>
                    val task2 = (pendingCall.request.operation as ApiOperation).execute(googleApi)
                    // Completion is handled by TaskListener mode 11 on the immediate executor.
                    task2.addOnCompleteListener(ImmediateExecutor.INSTANCE, TaskListener(pendingCall, 11))
                } else if (authState == AuthState.AUTHENTICATION_FAILED) {
                    val exception = ApiException(Status(4))
                    // trySetException leaves an already-completed task unchanged rather than
                    // throwing.
                    pendingCall.taskSource.trySetException(exception)
                } else {
                    apiHolder.pendingRequests.add(pendingCall)
                }
            }
        }
    }


    /**
     * Kind 5 shows the running task if there is one, else the worker state by name, with codes
     * outside 1 to 4 printed as null.
     */
    override fun toString(): String =
        if (kind == 5) {
            val field = payload
            if (field != null) "SequentialExecutorWorker{running=$field}" else {
                val stateName = when ((owner as SerialExecutor).workerRunningState) {
                    1 -> "IDLE"
                    2 -> "QUEUING"
                    3 -> "QUEUED"
                    4 -> "RUNNING"
                    else -> "null"
                }
                "SequentialExecutorWorker{state=$stateName}"
            }
        } else super.toString()


    // Runs queued tasks until the queue is empty; the task being run is kept in payload.
    private fun executeQueuedTasks() {
        var hasSetRunning = false
        var interrupted = false
        try {
            while (true) {
                val local2 = owner as SerialExecutor
                synchronized(local2.queue) {
                    if (!hasSetRunning) {
                        // State 4 means another worker is already draining, so this one exits.
                        if (local2.workerRunningState == 4) return
                        local2.workerRunCount++
                        local2.workerRunningState = 4
                        hasSetRunning = true
                    }
                    // Polled under the lock but run outside it, so submitters are not blocked
                    // while a task executes.
                    payload = local2.queue.poll() as Runnable?
                    if (payload == null) {
                        // Marked idle in the same locked step that found the queue empty.
                        local2.workerRunningState = 1
                        return
                    }
                }

                // Thread.interrupted clears the flag so each task starts uninterrupted; interrupts
                // seen are OR-ed in and restored by the outer finally.
                interrupted = interrupted or Thread.interrupted()

                try {
                    (payload as Runnable).run()
                } catch (e: Exception) {
                    // Exceptions are logged and the loop continues; Errors reach run(), which
                    // resets the state.
                    SerialExecutor.logger.get().log(
                        Level.SEVERE, "Exception while executing runnable $payload", e
                    )
                } finally {
                    // Cleared so toString reports the state, not a finished task.
                    payload = null
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }

}
