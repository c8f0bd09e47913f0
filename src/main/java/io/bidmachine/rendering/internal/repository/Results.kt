@file:JvmName("Results")

package io.bidmachine.rendering.internal.repository

/**
 * Boxes the outcome of a repository operation (its value, or the failure it holds) as the Result
 * it stands for; a failure value boxed by success stays a failure.
 */
fun boxResult(value: Any?): Any = Result.success(value)

/**
 * Runs one of [BitmapSourceLoader]'s operations: it gives its Result unboxed when it completes at
 * once, and resumes with it boxed when it suspended.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> loaderCall(operation: suspend () -> Any?): Result<T> {
    val outcome = operation()
    return (if (outcome is Result<*>) outcome else Result.success(outcome)) as Result<T>
}
