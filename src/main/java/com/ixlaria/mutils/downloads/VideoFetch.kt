/*
 * Fetches a page with the WebView's cookies, pulls its Open Graph meta tags and turns them into a
 * StreamOtherInfo for the listener. Everything, parsing and callbacks included, runs on a new
 * worker thread for each call, so listeners must switch to the main thread themselves. An instance
 * holds nothing but its site type, so the objects below can serve many calls.
 */
package com.ixlaria.mutils.downloads

import android.webkit.CookieManager

import java.net.HttpURLConnection
import java.net.URL

import kotlin.concurrent.thread

/**
 * Reads a video page off the main thread: every og:video tag is one stream (og:video:height 720
 * and up is HD), og:title and og:image name it. Sites differ only in their type.
 */
open class VideoFetch(private val type: DownloadType) {
    fun getVideo(url: String?, listener: FetchListener) {
        thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                // Sends the session the login screens left in the WebView's cookie store.
                CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
                // The whole body is read first; by then connection.url reflects any redirect the
                // connection followed.
                val page = connection.inputStream.bufferedReader().use { it.readText() }
                // For the two sites that need a session, landing on a login path means there is no
                // usable cookie, so requireLogin is called and no result follows.
                if ((type == DownloadType.FACEBOOK || type == DownloadType.INSTA) && connection.url.path.contains("login")) {
                    listener.requireLogin()
                    return@thread
                }
                // "&amp;" is the only entity undone, so "a?x=1&amp;y=2" becomes "a?x=1&y=2"; other
                // entities stay as written.
                val tags = META_TAG.findAll(page).map { it.groupValues[1] to it.groupValues[2].replace("&amp;", "&") }.toList()
                val thumb = tags.firstOrNull { it.first == "image" }?.second
                val videos = ArrayList<Pair<String, Int>>()
                for ((name, value) in tags) {
                    // Each "video" tag starts a stream at height 0, and a later "video:height"
                    // sets the newest one: video A, height 1080, video B gives A as HD and B as
                    // SD. A height before any video is ignored, a non-number becomes 0, and names
                    // such as "video:url" are skipped.
                    if (name == "video") videos.add(value to 0)
                    if (name == "video:height" && videos.isNotEmpty()) videos[videos.size - 1] = videos.last().first to (value.toIntOrNull() ?: 0)
                }
                if (videos.isEmpty()) {
                    // A null message tells "no video on the page" apart from an exception's
                    // message.
                    listener.onFetchedFail(null)
                } else {
                    val streams = videos.map { VideoDetail(it.first, thumb, if (it.second >= 720) Quality.HD else Quality.SD) }
                    listener.onFetchedSuccess(StreamOtherInfo(tags.firstOrNull { it.first == "title" }?.second, thumb, streams, type))
                }
            } catch (e: Exception) {
                // This also catches exceptions thrown by the listener's own callbacks, which then
                // get onFetchedFail as well.
                listener.onFetchedFail(e.message)
            }
        }
    }

    companion object {
        /**
         * The property attribute must come before content in the tag, and neither value may
         * contain a quote.
         */
        private val META_TAG = Regex("<meta[^>]*property=[\"']og:([a-z_:]+)[\"'][^>]*content=[\"']([^\"']*)[\"']")
    }
}

object TwitterVideoFetch : VideoFetch(DownloadType.TWITTER)

object DailymtVideoFetch : VideoFetch(DownloadType.DAILYMOTION)

object VimeoVideoFetch : VideoFetch(DownloadType.VIMEO)

object PinterestVideoFetch : VideoFetch(DownloadType.PINTEREST)

object FbVideoFetch : VideoFetch(DownloadType.FACEBOOK)

object InstaVideoFetch : VideoFetch(DownloadType.INSTA)
