/*
 * Holds the outcome of an operation: success with data, success without data, or failure.
 */
package com.linkedin.audiencenetwork.core.data

sealed class ResultWrapper<out T> {
    data class Success<out T>(val data: T) : ResultWrapper<T>()
    object SuccessWithoutData : ResultWrapper<Unit>()
    /**
     * With covariant T, a Nothing-typed Failure fits any ResultWrapper<T>.
     */
    data class Failure(val errorMsg: String, val exception: Throwable? = null, val debugData: String? = null) :
        ResultWrapper<Nothing>()
}
