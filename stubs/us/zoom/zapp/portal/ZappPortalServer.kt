// Stands in for the meeting portal's mini-app service: it hands out each registered app's context
// (home URL and HTTPS headers) and checks whether a URL may open inside an app.
package us.zoom.zapp.portal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/** Serves GET /zapp/context?appId= and GET /zapp/verify?appId=&url= on localhost; 404 for an unknown app. */
class ZappPortalServer : AutoCloseable {

    private class App(val homeUrl: String, val headers: Map<String, String>, val domains: Set<String>)

    private val apps = ConcurrentHashMap<String, App>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to set as PORTALDOMAIN. */
    val url: String get() = "http://localhost:" + server.address.port

    init {
        server.createContext("/zapp/context") { exchange -> answer(exchange) { app, _ -> JSONObject() } }
        server.createContext("/zapp/verify") { exchange ->
            answer(exchange) { app, query ->
                val host = runCatching { URI(query["url"]).host }.getOrNull()
                JSONObject().put("verified", host != null && (host in app.domains || host == URI(app.homeUrl).host))
            }
        }
        server.start()
    }

    /** Registers an app; URLs on [domains] or on its home URL's host pass the check. */
    fun register(appId: String, homeUrl: String, headers: Map<String, String>, domains: Set<String> = emptySet()) {
        apps[appId] = App(homeUrl, headers, domains)
    }

    private fun answer(exchange: HttpExchange, body: (App, Map<String, String>) -> JSONObject) {
        exchange.use {
            val query = (it.requestURI.rawQuery ?: "").split("&").filter { p -> p.isNotEmpty() }.associate { p ->
                val eq = p.indexOf('=').let { i -> if (i < 0) p.length else i }
                URLDecoder.decode(p.substring(0, eq), "UTF-8") to URLDecoder.decode(p.substring(minOf(eq + 1, p.length)), "UTF-8")
            }
            val appId = query["appId"].orEmpty()
            val app = apps[appId]
            if (app == null) {
                it.sendResponseHeaders(404, -1)
                return
            }
            val json = body(app, query).put("appId", appId).put("homeUrl", app.homeUrl)
                .put("httpsHeaders", JSONObject(app.headers))
            val bytes = json.toString().toByteArray()
            it.responseHeaders.add("Content-Type", "application/json")
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    override fun close() {
        server.stop(0)
    }
}
