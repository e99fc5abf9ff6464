// Stand-in for the video sites (Twitter, Dailymotion, Vimeo, Pinterest, TikTok, Facebook,
// Instagram, ...): one local HTTP server that answers for any host, reached through the JVM's
// http.proxyHost/http.proxyPort, so the app's http:// links need no address of their own.
//   /<path>                 page with og:title, og:image and two og:video tags (720 and 360 high)
//                           pointing at /video/<path>-hd.mp4 and /video/<path>-sd.mp4
//   /novideo...             page without video tags
//   /video/....mp4          video file whose bytes are derived from its path; 404 under /video/missing/
//   Facebook and Instagram  redirect to their login page unless the request carries the session
//                           cookie (c_user= / sessionid=)
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress

class VideoSiteServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    /** Sends every http:// request of this JVM to this server. */
    fun useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    private fun handle(exchange: HttpExchange) {
        val host = (exchange.requestURI.host ?: exchange.requestHeaders.getFirst("Host")).substringBefore(':')
        val path = exchange.requestURI.path
        val cookies = exchange.requestHeaders.getFirst("Cookie") ?: ""
        val (loginPath, session) = when {
            isSite(host, "instagram.com") -> "/accounts/login/" to "sessionid="
            isSite(host, "facebook.com") -> "/login/" to "c_user="
            else -> null to ""
        }
        when {
            path.endsWith(".mp4") ->
                if (path.startsWith("/video/missing/")) send(exchange, 404, "text/plain", "not found".toByteArray())
                else send(exchange, 200, "video/mp4", videoBytes(path))
            path == loginPath -> send(exchange, 200, "text/html", "<html><head><title>Log in</title></head></html>".toByteArray())
            // Any Cookie header containing c_user= or sessionid= anywhere passes, whatever its
            // value, whereas the real sites only let in a valid session.
            loginPath != null && !cookies.contains(session) -> {
                exchange.responseHeaders.add("Location", "http://$host$loginPath")
                exchange.sendResponseHeaders(302, -1)
            }
            path.startsWith("/novideo") -> send(exchange, 200, "text/html", "<html><head><title>No video</title></head></html>".toByteArray())
            else -> send(exchange, 200, "text/html", page(host, path).toByteArray())
        }
    }

    companion object {
        fun isSite(host: String, domain: String) = host == domain || host.endsWith(".$domain")

        /** Title that the page of this link gives. */
        fun title(host: String, path: String) = "$host video ${path.trim('/').replace('/', ' ')}"

        /** Bytes of the video file at this path. */
        fun videoBytes(path: String) = path.repeat(700).toByteArray()

        private fun page(host: String, path: String): String {
            val video = "http://$host/video/${path.trim('/')}"
            return "<html><head>" +
                    "<meta property=\"og:title\" content=\"${title(host, path)}\">" +
                    "<meta property=\"og:image\" content=\"http://$host/thumb.png\">" +
                    "<meta property=\"og:video\" content=\"$video-hd.mp4\"><meta property=\"og:video:height\" content=\"720\">" +
                    "<meta property=\"og:video\" content=\"$video-sd.mp4\"><meta property=\"og:video:height\" content=\"360\">" +
                    "</head><body></body></html>"
        }

        private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(code, body.size.toLong())
            exchange.responseBody.write(body)
        }
    }
}
