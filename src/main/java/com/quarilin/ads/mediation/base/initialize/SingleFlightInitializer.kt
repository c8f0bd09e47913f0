/*
 * Runs an asynchronous initialization so that concurrent callers share one attempt in progress and
 * a successful value is cached for later calls. planRun decides under the mutex whether a caller
 * gets the cached value, joins the existing deferred or leads a new flight. run invokes start only
 * for the leader and has every caller await the same deferred. Completion passes through complete
 * and applyCompletion, which cache the value and clear inFlightDeferred under the mutex before the
 * deferred wakes any awaiter. Failures are not cached, so a call after a failure starts a fresh
 * flight.
 */
package com.quarilin.ads.mediation.base.initialize

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SingleFlightInitializer<T> {

    sealed class Result<out T> {
        class Success<out T>(val value: T) : Result<T>()
        class Failure(val cause: Any? = null) : Result<Nothing>()
    }

    /** What [planRun] tells a caller to do: take a cached value, join the flight, or lead one (the last two in their own files). */
    sealed class RunPlan {
        class Immediate<T>(val result: Result<T>) : RunPlan()
    }

    private val mutex = Mutex()
    private val completionScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var cachedValue: T? = null
    private var inFlightDeferred: CompletableDeferred<Any?>? = null
    /**
     * Incremented for each new flight; applyCompletion ignores a completion whose id no longer
     * matches.
     */
    private var activeFlightId: Int = 0

    /**
     * Reads the volatile cache without taking the lock; a Success holding null leaves this false.
     */
    val isCompleted: Boolean
        get() = cachedValue != null

    private fun complete(flightId: Int, deferred: CompletableDeferred<Any?>, result: Result<T>) {
        // Fast path: if we can acquire mutex immediately, complete inline.
        if (mutex.tryLock()) {
            try {
                if (applyCompletion(flightId, deferred, result)) {
                    deferred.complete(result)
                }
            } finally {
                mutex.unlock()
            }
        } else {
            // Under contention: complete from a coroutine that waits for the lock.
            completionScope.launch {
                mutex.withLock {
                    if (applyCompletion(flightId, deferred, result)) {
                        deferred.complete(result)
                    }
                }
            }
        }
    }

    suspend fun run(
        resolveIfReady: (() -> T?)? = null,
        start: ((Result<T>) -> Unit) -> Unit,
    ): Result<T> {
        when (val lock = planRun(resolveIfReady)) {
            is RunPlan.Immediate<*> -> return lock.result as Result<T>
            is `SingleFlightInitializer$RunPlan$Join`<*> -> return lock.deferred.await() as Result<T>
            is `SingleFlightInitializer$RunPlan$Lead`<*> -> {
                try {
                    // If start reports a result and then throws, the second complete is dropped
                    // because applyCompletion finds the flight already cleared.
                    start { result ->
                        complete(lock.flightId, lock.deferred, result)
                    }
                } catch (t: Throwable) {
                    complete(lock.flightId, lock.deferred, Result.Failure(t))
                }
                return lock.deferred.await() as Result<T>
            }
        }
    }

    suspend fun planRun(resolveIfReady: (() -> T?)?): RunPlan = mutex.withLock {
        cachedValue?.let { value ->
            return@withLock RunPlan.Immediate(Result.Success(value))
        }

        inFlightDeferred?.let { deferred ->
            return@withLock `SingleFlightInitializer$RunPlan$Join`<T>(deferred)
        }

        // Checked only when nothing is cached or in flight; a non-null value is cached without
        // start ever being called.
        resolveIfReady?.invoke()?.let { value ->
            cachedValue = value
            return@withLock RunPlan.Immediate(Result.Success(value))
        }

        val deferred = CompletableDeferred<Any?>()
        // The first leader gets id 1, and the next flight started after it ends gets id 2.
        val flightId = ++activeFlightId
        inFlightDeferred = deferred
        `SingleFlightInitializer$RunPlan$Lead`<T>(deferred, flightId)
    }

    /**
     * Applies completion (cache + inFlightDeferred cleanup) BEFORE awaiters resume.
     * Returns false if this call is stale (another flight has replaced it) or the deferred is already completed.
     */
    private fun applyCompletion(flightId: Int, deferred: CompletableDeferred<Any?>, result: Result<T>): Boolean {
        if (flightId != activeFlightId) return false
        if (inFlightDeferred !== deferred) return false
        if (deferred.isCompleted) return false
        when (result) {
            is Result.Success -> cachedValue = result.value
            is Result.Failure -> Unit
        }
        inFlightDeferred = null
        return true
    }

}
