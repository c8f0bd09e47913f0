/*
 * Carries an HttpRequest onto a connection and the reply back to a listener: addFieldsInRequest
 * must run before the connection connects, then handleNetworkResponse reads the status and reports
 * either a failure or a body parsed by the requested class.
 */
package com.linkedin.audiencenetwork.networking.internal

import com.google.gson.Gson
import com.linkedin.audiencenetwork.core.data.DataModel
import com.linkedin.audiencenetwork.core.logging.Logger
import com.linkedin.audiencenetwork.core.networking.HttpRequest
import com.linkedin.audiencenetwork.core.networking.HttpResponse
import com.linkedin.audiencenetwork.core.networking.HttpResponseListener
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import org.json.JSONObject

/**
 * Moves an [HttpRequest] onto an [HttpURLConnection] and the connection's answer to a listener,
 * parsed as the Volley service parses it.
 */
internal object HttpURLConnectionHelper {
    private const val TAG = "HttpURLConnectionHelper"

    /** Sets method and headers; a body is written when the request has one. */
    fun addFieldsInRequest(connection: HttpURLConnection, request: HttpRequest) {
        connection.requestMethod = request.method.name
        request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        // A missing body, block or text returns here with no Content-Type and no output; an empty
        // string still counts as a body.
        val body = request.body?.contentBlock?.invoke() ?: return
        request.body.contentType?.let { connection.setRequestProperty("Content-Type", it) }
        connection.doOutput = true
        // Getting outputStream sends the headers, so every property is set above it.
        connection.outputStream.use { it.write(body.toByteArray()) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> handleNetworkResponse(
        connection: HttpURLConnection,
        responseClass: Class<T>,
        listener: HttpResponseListener<T>,
        gson: Gson,
        logger: Logger,
    ) {
        val statusCode = connection.responseCode
        if (statusCode !in 200..299) {
            // The error body if there is one, else the status message, else empty, is passed with
            // the code.
            val reason = connection.errorStream?.use { String(it.readBytes()) } ?: connection.responseMessage.orEmpty()
            logger.warn(TAG, { "Request to ${connection.url} failed: $statusCode" })
            listener.onFailure(reason, statusCode)
            return
        }
        val data = connection.inputStream.use { it.readBytes() }
        // String is tested before JSONObject; only a JSONObject body turns empty data into null,
        // and any class not matched gets a stream.
        val body: T? = when {
            responseClass.isInstance("") -> String(data) as T
            responseClass.isInstance(JSONObject()) -> if (data.isEmpty()) null else JSONObject(String(data)) as T
            DataModel::class.java.isAssignableFrom(responseClass) -> gson.fromJson(String(data), responseClass)
            ByteArray::class.java.isAssignableFrom(responseClass) -> data as T
            else -> ByteArrayInputStream(data) as T
        }
        // The status line sits under a null key and is dropped; repeated headers are joined by
        // commas.
        val headers = connection.headerFields
            .filterKeys { it != null }
            .mapValues { (_, values) -> values.joinToString(",") }
        listener.onSuccess(HttpResponse(statusCode, headers, body))
    }
}
