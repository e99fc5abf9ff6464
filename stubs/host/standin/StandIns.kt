// Sets up the stand-ins that the app runs beside here, for the tests and the start: the video-site
// server as the JVM's http proxy and the MediaStore provider; waits for the app's background work.
package standin

import android.os.Looper

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object StandIns {
    private val server by lazy { VideoSiteServer().also { it.useAsProxy() } }

    fun install() {
        server
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
