@file:Suppress("UNCHECKED_CAST")
// Stand-in for Ktor's redirect handling: a_4 holds the methods that are followed; a follows the Location of each
// redirect response with a new request sent through the sender, and gives the last call.
package tc

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import kotlin.coroutines.Continuation

object k0_2 {
    @JvmField
    val a_4: Set<HttpMethod> = setOf(HttpMethod.Get, HttpMethod.Head)

    @JvmStatic
    fun a(sender: Sender, request: HttpRequestBuilder, origin: HttpClientCall, client: HttpClient, completion: Continuation<Any?>): Any? {
        val follow: suspend () -> Any? = {
            var call = origin
            while (call.response.status.value in 300..399) {
                val location = call.response.headers[HttpHeaders.Location] ?: break
                val next = HttpRequestBuilder().takeFrom(request)
                next.url.takeFrom(location)
                call = sender.execute(next)
            }
            call
        }
        return (follow as (Continuation<Any?>) -> Any?).invoke(completion)
    }
}
