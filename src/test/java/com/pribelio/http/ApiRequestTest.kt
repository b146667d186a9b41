/*
 * Sends requests built by HttpApiRequestImpl to an in-process HttpServer on a free loopback port
 * and checks both what the server receives and what the caller gets back. setUp registers the
 * reply handlers and a discovery endpoint. It then saves a user whose microRestfulArray points at
 * that endpoint and loads the server list, so server type SA103001 resolves to this host under
 * /cloudwk. tearDown stops the server and drops the list. The work handler writes what it saw into
 * the shared received field, which the tests read after each reply.
 */
package com.pribelio.http

import com.google.gson.reflect.TypeToken
import com.pribelio.http.exception.XhNetException
import com.pribelio.http.extension.catchXhNetTip
import com.pribelio.http.impl.HttpApiRequestImpl
import com.pribelio.http.impl.HttpCallbackImpl
import com.sun.net.httpserver.HttpServer
import com.xh.acldstu.StandInRig
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Requests through com.pribelio.http to a local server that the micro-service code SA103001
 * resolves to by the app's server list.
 */
@RunWith(RobolectricTestRunner::class)
class ApiRequestTest {

    private lateinit var server: HttpServer
    /**
     * Last request seen by the work handler, as "METHOD path[?query] VersionCode body". The
     * handler writes it on the server's dispatcher thread, and the tests read it only after the
     * reply has arrived.
     */
    private var received = ""

    /**
     * Target of the envelope's data field in the first test, so {"name":"语文","count":3} is
     * expected as Work("语文", 3).
     */
    data class Work(val name: String?, val count: Int)

    @Before
    fun setUp() {
        /**
         * Port 0 lets the system choose a free port. Every URL built below reads that port back
         * through server.address.port.
         */
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/cloudwk/api/v1/work") { ex ->
            received = ex.requestMethod + " " + ex.requestURI.path + (ex.requestURI.query?.let { "?$it" } ?: "") + " " + ex.requestHeaders.getFirst("VersionCode") +
                " " + ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // Success envelope with code 0. The tests expect only its data object to reach the
            // caller.
            reply(ex, 200, """{"code":0,"message":"ok","success":true,"data":{"name":"语文","count":3}}""")
        }
        /**
         * HTTP 200 with a non-zero envelope code. The failure test expects this code and message
         * in XhNetException.failBean.
         */
        server.createContext("/cloudwk/api/v1/expired") { ex ->
            reply(ex, 200, """{"code":107000401,"message":"会话失效","success":false,"data":null}""")
        }
        /**
         * Plain-text 500. The failure test expects the status as code and the body "oops" as
         * httpMsg.
         */
        server.createContext("/cloudwk/api/v1/broken") { ex -> reply(ex, 500, "oops") }
        // the discovery server: the codes the app asks for are on this server's /cloudwk
        server.createContext("/api/v1/pub/microServer/") { ex ->
            reply(ex, 200, StandInRig.serverList(ex.requestBody.readBytes().toString(Charsets.UTF_8), "127.0.0.1:${server.address.port}", "cloudwk"))
        }
        /**
         * Started before the user file and server list are set up, so the discovery endpoint can
         * answer.
         */
        server.start()
        // the platform's user file points discovery at it; the app loads its server list
        CPVDUserData.saveUser(RuntimeEnvironment.getApplication(), CPVDUser().apply {
            userId = 7L
            loginStatus = 1
            microRestfulArray = arrayOf("http://127.0.0.1:${server.address.port}/api/v1/pub/microServer/")
        })
        /**
         * Must follow saveUser, because the discovery URL it uses comes from the saved user.
         */
        StandInRig.loadServerList()
    }

    @After
    fun tearDown() {
        server.stop(0)
        StandInRig.forgetServerList()
    }

    /**
     * Content-Length is the byte count of the UTF-8 bytes, not the character count, so multi-byte
     * text such as the Chinese fields is not cut. Closing the body through use ends the exchange.
     */
    private fun reply(ex: com.sun.net.httpserver.HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /**
     * Server type SA103001 is mapped by the loaded list to this server with the cloudwk prefix, so
     * /api/v1/work arrives as /cloudwk/api/v1/work.
     */
    private fun request(method: HttpRequestMethod, path: String) = HttpApiRequestImpl()
        .setServerType("SA103001").setRequestMethod(method).setApiPath(path)

    @Test
    fun postSendsParamsToResolvedHostAndParsesData() = runBlocking {
        val req = request(HttpRequestMethod.POST, "/api/v1/work")
            .addHeaders("VersionCode", 12).addParams("studentId", 7L)
        val work: Work = ApiRequestHelper.sendAsSuspend(req, object : TypeToken<Work>() {}.type)
        assertEquals(Work("语文", 3), work)
        // POST sends params as a JSON body, so studentId 7L arrives as {"studentId":7}. The header
        // value 12 arrives as the text 12.
        assertEquals("""POST /cloudwk/api/v1/work 12 {"studentId":7}""", received)

        // GET carries the params in the query; a String callback gets the raw data
        val latch = CountDownLatch(1)
        var raw: String? = null
        // Written without a leading slash, yet expected under /cloudwk/api/v1/work all the same.
        // The list [1, 2] is expected in the query as ids=1,2.
        request(HttpRequestMethod.GET, "api/v1/work").addParams("ids", listOf(1, 2))
            .call(object : HttpCallbackImpl<String>(false) {
                override fun onSuccess(t: String?) {
                    raw = t
                    latch.countDown()
                }

                // Failure also counts down, so a failed call shows up as a null raw value instead
                // of a 10-second wait.
                override fun onFailure(code: Int, httpMsg: String?, msg: String?) = latch.countDown()
            })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals("""{"name":"语文","count":3}""", raw)
        // received is passed as the assert message, so a mismatch prints what the server saw. Only
        // the prefix is checked.
        assertTrue(received, received.startsWith("GET /cloudwk/api/v1/work?ids=1,2 "))
    }

    @Test
    fun failuresCarryTheEnvelopeCodeOrHttpStatus() = runBlocking {
        try {
            // The suspend call is wrapped in a flow so catchXhNetTip can attach the tip text. It
            // is expected to rethrow XhNetException, so single() throws instead of returning.
            flow { emit(ApiRequestHelper.sendAsSuspend<String>(request(HttpRequestMethod.GET, "/api/v1/expired"), String::class.java)) }
                .catchXhNetTip("获取数据失败").single()
            fail("expected XhNetException")
        } catch (e: XhNetException) {
            assertEquals(107000401, e.failBean.code)
            assertEquals("会话失效", e.failBean.msg)
            assertEquals("获取数据失败", e.failBean.tip)
        }
        // A 500 with a non-JSON body is expected to give the HTTP status as code and the raw body
        // as httpMsg.
        try {
            ApiRequestHelper.sendAsSuspend<String>(request(HttpRequestMethod.DELETE, "/api/v1/broken"), String::class.java)
            fail("expected XhNetException")
        } catch (e: XhNetException) {
            assertEquals(500, e.failBean.code)
            assertEquals("oops", e.failBean.httpMsg)
        }
    }

    @Test
    fun anAnswerCutShortFailsTheRequest() {
        // Added after start. The reply declares 100 bytes but writes only the 10 bytes of
        // {"code":0, and then closes, which cuts the body short.
        server.createContext("/cloudwk/api/v1/cut") { ex ->
            ex.sendResponseHeaders(200, 100)
            ex.responseBody.write("""{"code":0,""".toByteArray())
            ex.close()
        }
        val latch = CountDownLatch(1)
        // Starts at 0, so a call to onSuccess leaves it at 0 and the final assert fails.
        var failedCode = 0
        request(HttpRequestMethod.GET, "/api/v1/cut").setTimeout(5000)
            .call(object : HttpCallbackImpl<String>(false) {
                override fun onSuccess(t: String?) = latch.countDown()

                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    failedCode = code
                    latch.countDown()
                }
            })
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // The cut body is expected to fail with HttpApiRequestImpl.CODE_LOCAL rather than the 200
        // status the server sent.
        assertEquals(HttpApiRequestImpl.CODE_LOCAL, failedCode)
    }
}
