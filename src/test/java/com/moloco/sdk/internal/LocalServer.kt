/*
 * Serves HTTP on a free loopback port for the tests. Each request is recorded in received with its
 * path, Content-Type and body, then answered with no body and a status chosen by how many requests
 * came before it.
 */
package com.moloco.sdk.internal

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** A loopback HTTP server for the tests: answers each request with the next status (the last one repeats). */
class LocalServer(vararg statuses: Int, private val headers: Map<String, String> = emptyMap()) : AutoCloseable {
    class Received(val path: String, val contentType: String?, val body: ByteArray)

    val received = CopyOnWriteArrayList<Received>()
    /**
     * Port 0 lets the system pick a free port; url reads the real port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            // The index is the count of earlier requests, capped at the last status: with statuses
            // 204, 500 the first request gets 204 and the second, third and later ones 500.
            val status = statuses[minOf(received.size, statuses.size - 1)]
            received.add(Received(exchange.requestURI.path, exchange.requestHeaders.getFirst("Content-Type"), body))
            headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        server.start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
