// Stand-in for the WordPress site the app reads, a server that can't be had here: a JDK HttpServer on
// 127.0.0.1 that answers the REST API's posts from posts.json by include, per_page and orderby=include,
// and serves the files under files/ by name.
package wordpress

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray

object WordPress {
    private val root = File("stubs/wordpress")

    /**
     * Starts the server once per JVM (each Robolectric sandbox has its own copy of this class) and
     * returns its port.
     */
    fun start(): Int = System.getProperty("wordpress.port")?.toInt() ?: HttpServer.create(
        InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0
    ).run {
        createContext("/", ::handle)
        start()
        address.port.also { System.setProperty("wordpress.port", "$it") }
    }

    private fun handle(exchange: HttpExchange) = try {
        val path = exchange.requestURI.path
        val file = File(root, "files/" + path.substringAfterLast('/'))
        val (type, body) = when {
            path.endsWith("/wp-json/wp/v2/posts") ->
                "application/json; charset=UTF-8" to posts(exchange.requestURI.rawQuery.orEmpty()).toByteArray()
            file.isFile -> "application/octet-stream" to file.readBytes()
            else -> "" to null
        }
        if (body == null) exchange.sendResponseHeaders(404, -1) else {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        }
    } finally {
        exchange.close()
    }

    private fun posts(query: String): String {
        val params = query.split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val include = params["include"]?.split(',')?.map(String::toInt)
        val all = JSONArray(File(root, "posts.json").readText())
        var posts = (0 until all.length()).map(all::getJSONObject).filter { include == null || it.getInt("id") in include }
        if (include != null && params["orderby"] == "include") posts = posts.sortedBy { include.indexOf(it.getInt("id")) }
        return JSONArray(posts.take(params["per_page"]?.toInt() ?: 10)).toString()
    }
}
