/*
 * Runs DzNetWorkManager's request path against a real HTTP server on a loopback port, started
 * fresh before each test. TestApi numbers two commands, and TestRequest turns each into a call to
 * base plus its tag, with its params' text as the body and the raw reply as its result. The server
 * echoes the body for "/1001" with status 200 and answers every other path with 500, so one
 * command succeeds and the other fails. startServer must set base before any request is sent,
 * because TestRequest reads it when the URL is built.
 */
package com.dz.foundation.network

import android.os.Looper
import annotations.Put
import app.bundle.putString
import com.dz.foundation.network.requester.RequestException
import com.sun.net.httpserver.HttpServer
import http.HttpInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DzNetWorkManagerTest {
    private lateinit var server: HttpServer

    interface TestApi : NetworkApi {
        /**
         * The tests expect this number as the tag in the URL path, so the request reaches the
         * server's "/1001" branch.
         */
        @Put("1001")
        fun hello(): TestRequest<String>

        @Put("1002")
        fun broken(): TestRequest<String>
    }

    /** Sends each command to the local server under its number; the reply body is the result. */
    class TestRequest<T> : DataRequest<T>() {
        override fun defaultUrl() = "$base/${getTag()}"

        @Suppress("UNCHECKED_CAST")
        override fun parseResponse(response: String) = response as T

        /**
         * The params map's text is the body: putString("name", "reader") gives "{name=reader}",
         * and the server replies "hello {name=reader}".
         */
        override fun getRequestBody() = getParams().toString()

        override fun getParamNames(): ArrayList<String>? = null

        override fun getHeaders(): Map<String, String> = emptyMap()
    }

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port, so base differs from test to test.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val (status, reply) = when (exchange.requestURI.path) {
                "/1001" -> 200 to "hello $body"
                else -> 500 to "down"
            }
            exchange.sendResponseHeaders(status, reply.length.toLong())
            // use closes the response stream, which ends the exchange.
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    /**
     * Runs main-looper tasks on each round so callbacks posted to the main thread get delivered;
     * on timeout it returns without failing, and the assertions after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun numberedCommandDeliversReplyToOnSuccessAndHttpErrorToOnError() {
        val api = DzNetWorkManager.createApi(TestApi::class.java)
        var reply: String? = null
        var error: RequestException? = null
        // onEnd runs after both success and error, so this count marks each request's end.
        var ends = 0
        api.hello().putString("name", "reader")
            .onSuccess { reply = it }.onError { error = it }.onEnd { ends++ }.send()
        waitFor { ends == 1 }
        assertEquals("hello {name=reader}", reply)
        assertNull(error)

        api.broken().onSuccess { reply = it }.onError { error = it }.onEnd { ends++ }.send()
        waitFor { ends == 2 }
        assertEquals(500, error?.errorCode)
        // The failed call leaves reply unchanged, which shows that onSuccess did not run for it.
        assertEquals("hello {name=reader}", reply)
    }

    @Test
    fun sendSyncReturnsTheReply() {
        val result = runBlocking { DzNetWorkManager.createApi(TestApi::class.java).hello().sendSync() }
        assertTrue(result.isSuccess())
        assertEquals("hello {}", result.data)

        val failed = runBlocking { DzNetWorkManager.createApi(TestApi::class.java).broken().sendSync() }
        assertEquals(500, failed.exception?.errorCode)
    }

    @Test
    fun interceptorsRunInOrderAndStopAtTheFirstThatAborts() {
        val request = TestRequest<String>()
        val seen = mutableListOf<String>()
        // Only the interceptor made with abort = true returns true, and only for the value "stop".
        fun interceptor(name: String, abort: Boolean) = object : HttpInterceptor {
            override fun intercept(request: DataRequest<*>, value: Any?, callback: HttpInterceptor.InterceptorCallback?): Boolean {
                seen += name
                return abort && value == "stop"
            }
        }
        DzNetWorkManager.addInterceptor(interceptor("first", false))
        DzNetWorkManager.addInterceptor(interceptor("second", true))
        DzNetWorkManager.addInterceptor(interceptor("third", false))

        // "second" aborts, so "third" is never asked.
        assertTrue(DzNetWorkManager.intercept(request, "stop"))
        assertEquals(listOf("first", "second"), seen)
        seen.clear()
        // Nothing aborts on "go", so all three run in the order they were added.
        assertEquals(false, DzNetWorkManager.intercept(request, "go"))
        assertEquals(listOf("first", "second", "third"), seen)
    }

    companion object {
        /**
         * A companion field because the nested TestRequest class cannot reach the test instance's
         * server.
         */
        var base = ""
    }
}
