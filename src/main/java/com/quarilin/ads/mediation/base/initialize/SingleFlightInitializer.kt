package com.quarilin.ads.mediation.base.initialize

import kotlin.coroutines.e
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pe.d0_2
import pe.n0_2
import pe.p_2
import pe.q_2
import pe.s1_2
import yads.RunPlan

/**
 * Runs one start for all concurrent callers; a success is cached for later calls, but a failure is
 * not, so the next run starts again.
 */
internal class SingleFlightInitializer<T> {

    sealed class Result<out T> {
        class Success<out T>(val value: T) : Result<T>()
        class Failure(val cause: Any? = null) : Result<Nothing>()
    }

    private val mutex = Mutex()
    private val completionScope = d0_2.b(e.d(d0_2.e(), n0_2.a))

    @Volatile
    private var cachedValue: T? = null
    private var inFlightDeferred: p_2? = null
    /**
     * Bumped for each new lead, so a completion from an earlier flight is rejected.
     */
    private var activeFlightId: Int = 0

    val isCompleted: Boolean
        get() = cachedValue != null

    /**
     * The callback is not suspending, so the lock is tried at once and, if busy, taken in a
     * launched coroutine.
     */
    private fun complete(flightId: Int, deferred: p_2, result: Result<T>) {
        // Fast path: if we can acquire mutex immediately, complete inline.
        if (mutex.tryLock()) {
            try {
                if (applyCompletion(flightId, deferred, result)) {
                    (deferred as q_2).U(result)
                }
            } finally {
                mutex.unlock()
            }
        } else {
            // Under contention: complete from a coroutine that waits for the lock.
            completionScope.launch {
                mutex.withLock {
                    if (applyCompletion(flightId, deferred, result)) {
                        (deferred as q_2).U(result)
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
            is `SingleFlightInitializer$RunPlan$Immediate`<*> -> return lock.result as Result<T>
            is `SingleFlightInitializer$RunPlan$Join`<*> -> return (lock.deferred as q_2).x() as Result<T>
            is `SingleFlightInitializer$RunPlan$Lead`<*> -> {
                try {
                    start { result ->
                        complete(lock.flightId, lock.deferred, result)
                    }
                } catch (t: Throwable) {
                    complete(lock.flightId, lock.deferred, Result.Failure(t))
                }
                return (lock.deferred as q_2).x() as Result<T>
            }
        }
    }

    suspend fun planRun(resolveIfReady: (() -> T?)?): RunPlan = mutex.withLock {
        cachedValue?.let { value ->
            return@withLock `SingleFlightInitializer$RunPlan$Immediate`(Result.Success(value))
        }

        inFlightDeferred?.let { deferred ->
            return@withLock `SingleFlightInitializer$RunPlan$Join`<T>(deferred)
        }

        // Called under the lock; a non-null value is cached and no flight starts.
        resolveIfReady?.invoke()?.let { value ->
            cachedValue = value
            return@withLock `SingleFlightInitializer$RunPlan$Immediate`(Result.Success(value))
        }

        val deferred = q_2()
        val flightId = ++activeFlightId
        inFlightDeferred = deferred
        `SingleFlightInitializer$RunPlan$Lead`<T>(deferred, flightId)
    }

    /**
     * Applies completion (cache + inFlightDeferred cleanup) BEFORE awaiters resume.
     * Returns false if this call is stale (another flight has replaced it) or the deferred is already completed.
     */
    private fun applyCompletion(flightId: Int, deferred: p_2, result: Result<T>): Boolean {
        if (flightId != activeFlightId) return false
        if (inFlightDeferred !== deferred) return false
        // A second callback for the same flight is ignored here.
        if ((deferred as s1_2).isCompleted) return false
        when (result) {
            is Result.Success -> cachedValue = result.value
            is Result.Failure -> Unit
        }
        // Cleared on failure too, so the next run leads a new flight.
        inFlightDeferred = null
        return true
    }

}
