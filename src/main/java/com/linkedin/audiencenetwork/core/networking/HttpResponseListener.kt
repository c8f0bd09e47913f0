package com.linkedin.audiencenetwork.core.networking

/**
 * Receives the outcome of a request. The body is null where the response had none to parse.
 */
interface HttpResponseListener<T> {
    fun onSuccess(response: HttpResponse<T?>)

    fun onFailure(reason: String, httpStatusCode: Int = NO_STATUS_CODE)

    companion object {
        /** Passed when the request failed without a response. */
        const val NO_STATUS_CODE = -1
    }
}
