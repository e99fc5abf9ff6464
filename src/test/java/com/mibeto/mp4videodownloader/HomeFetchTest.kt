/*
 * Tests the Home page fetch with Robolectric: a link typed, pasted or sent with the Done key must
 * fill the results list with rows of page title and quality. Each test drives etPaste and the
 * buttons, then waits with StandIns.waitFor until the result panel or a toast appears, and checks
 * that the progress bar is hidden by then. Facebook and Instagram links depend on session cookies
 * in CookieManager and on the login flow through LoginInstaActivity. Further tests cover a fetch
 * result that arrives after Home is removed and how Utils.getDownloadType sorts links by host.
 */
package com.mibeto.mp4videodownloader

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlaria.mutils.Utils
import com.ixlaria.mutils.downloads.DownloadType
import com.mibeto.mp4videodownloader.activities.LoginInstaActivity
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.fragments.HomeFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandIns
import standin.VideoSiteServer

import tuananh.hotvideo2019.R

@RunWith(RobolectricTestRunner::class)
class HomeFetchTest {
    private lateinit var activity: MainActivity
    /**
     * A getter, so each use looks the view up again on the current activity.
     */
    private val etPaste get() = activity.findViewById<EditText>(R.id.et_paste)

    @Before
    fun setUp() {
        StandIns.install()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    /** (title, quality) of each result row on screen. */
    private fun rows(): List<Pair<String, String>> {
        val list = activity.findViewById<RecyclerView>(R.id.recycleView)
        // Walks the RecyclerView's child views, not its adapter, so only rows that have been laid
        // out are counted.
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.title_video).text.toString() to it.findViewById<TextView>(R.id.quality).text.toString()
        }
    }

    private fun waitForRows(title: String): List<Pair<String, String>> {
        // The wait matches the first row's title, not just any row, so rows left from an earlier
        // fetch cannot end it early. getVideoFetchesEverySite depends on this, since each loop
        // waits for its own host's title.
        StandIns.waitFor { view(R.id.ll_result).visibility == View.VISIBLE && rows().firstOrNull()?.first == title }
        // By the time results show, the spinner must already be gone.
        assertEquals(View.GONE, view(R.id.rl_progressbar).visibility)
        return rows()
    }

    private fun getVideo(link: String) {
        etPaste.setText(link)
        view(R.id.rl_getVideo).performClick()
    }

    @Test
    fun doneOnTypedVimeoLinkShowsHdAndSdRows() {
        etPaste.setText("http://vimeo.com/123456")
        // IME_ACTION_DONE acts as the keyboard's Done key, which must start the fetch without a
        // tap on the Get Video button.
        etPaste.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val title = VideoSiteServer.title("vimeo.com", "/123456")
        // A vimeo link must give exactly two rows, HD first and then SD, both under the page
        // title.
        assertEquals(listOf(title to "HD", title to "SD"), waitForRows(title))
    }

    @Test
    fun getVideoFetchesEverySite() {
        // Facebook and Instagram fetches need these cookies first. Without them a login sheet
        // appears instead, as the later tests show.
        CookieManager.getInstance().setCookie("http://www.facebook.com", "c_user=1")
        CookieManager.getInstance().setCookie("http://www.instagram.com", "sessionid=abc")
        for (host in listOf("twitter.com", "dailymotion.com", "pinterest.com", "tiktok.com", "www.facebook.com", "www.instagram.com")) {
            getVideo("http://$host/v/7")
            // Each host must give two rows. The host is the assertion message, so a failure names
            // the site.
            assertEquals(host, 2, waitForRows(VideoSiteServer.title(host, "/v/7")).size)
        }
    }

    @Test
    fun pasteFetchesSupportedLinksAndRejectsOthers() {
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // example.com is not a supported host, so pasting it must show a toast, leave the field
        // empty and start no fetch.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://example.com/v/1"))
        view(R.id.btn_paste).performClick()
        assertEquals("Url not supported", ShadowToast.getTextOfLatestToast())
        assertEquals("", etPaste.text.toString())
        assertEquals(View.GONE, view(R.id.rl_progressbar).visibility)

        // A supported link is copied into the field and fetched at once, without a tap on Get
        // Video.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://vimeo.com/9"))
        view(R.id.btn_paste).performClick()
        assertEquals("http://vimeo.com/9", etPaste.text.toString())
        waitForRows(VideoSiteServer.title("vimeo.com", "/9"))
    }

    @Test
    fun pageWithoutVideoAndYoutubeLinkToastFailure() {
        // Both links must end in the same toast, with no spinner and no result panel: a page with
        // no video, and a YouTube link, which getDownloadType does classify as YOUTUBE.
        for ((i, link) in listOf("http://vimeo.com/novideo", "http://www.youtube.com/watch?v=1").withIndex()) {
            getVideo(link)
            // The toast count is compared with i + 1, so the second link waits for its own toast
            // rather than passing on the first one's.
            StandIns.waitFor { ShadowToast.shownToastCount() == i + 1 }
            assertEquals(link, "Can not extract data!", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, view(R.id.rl_progressbar).visibility)
            assertEquals(View.GONE, view(R.id.ll_result).visibility)
            assertEquals(0, rows().size)
        }
    }

    @Test
    fun instagramWithoutSessionAsksForLoginThenFetchesAfterIt() {
        val link = "http://www.instagram.com/p/5"
        getVideo(link)
        // Without a sessionid cookie, an Instagram fetch shows a dialog with a login button
        // instead of results.
        StandIns.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_login).performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginInstaActivity::class.java.name, login.component!!.className)

        // The cookie is set before the result is delivered, so the fetch that follows RESULT_OK
        // finds a session and shows rows.
        CookieManager.getInstance().setCookie(link, "sessionid=abc")
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null)
        waitForRows(VideoSiteServer.title("www.instagram.com", "/p/5"))
    }

    @Test
    fun linkStaysEditableWhenLoginSheetIsClosedOrLoginIsCancelled() {
        // This Facebook link brings up the login sheet. Cancelling the sheet must leave the field
        // as plain text input.
        etPaste.setText("http://www.facebook.com/v/9")
        etPaste.onEditorAction(EditorInfo.IME_ACTION_DONE)
        StandIns.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().cancel()
        StandIns.waitFor { true }
        // TYPE_CLASS_TEXT here means the link can be edited again once the sheet is gone.
        assertEquals(InputType.TYPE_CLASS_TEXT, etPaste.inputType)

        etPaste.setText("http://www.instagram.com/p/9")
        etPaste.onEditorAction(EditorInfo.IME_ACTION_DONE)
        StandIns.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_login).performClick()
        // A cancelled login must also leave the field editable and no spinner showing.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_CANCELED, null)
        StandIns.waitFor { true }
        assertEquals(InputType.TYPE_CLASS_TEXT, etPaste.inputType)
        assertEquals(View.GONE, view(R.id.rl_progressbar).visibility)
    }

    @Test
    fun resultArrivingAfterHomeIsDetachedIsSkipped() {
        // Threads alive before the fetch, so the threads the fetch starts can be found by set
        // difference.
        val before = Thread.getAllStackTraces().keys
        getVideo("http://vimeo.com/8")
        // The fetch thread posts its result and ends; Home goes before the main looper runs it.
        (Thread.getAllStackTraces().keys - before).filter { it.name.startsWith("Thread-") }.forEach { it.join(10_000) }
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragment }
        // commitNow removes Home at once, before the main looper runs anything queued.
        activity.supportFragmentManager.beginTransaction().remove(home).commitNow()
        // Only now does the main looper run the posted result, with Home already detached.
        shadowOf(Looper.getMainLooper()).idle()
        // The adapter must stay empty, meaning the late result was dropped.
        assertEquals(0, (home as HomeFragment).resultAdapter.itemCount)
    }

    @Test
    fun loginInstaFinishesOnlyOnceItsSessionCookieIsSet() {
        // Built on its own rather than through the Instagram dialog, so only the rule for when the
        // login screen finishes is tested.
        val login = Robolectric.buildActivity(LoginInstaActivity::class.java).setup().get()
        // The WebView is taken as the first child of the content view, so the login screen's
        // layout must keep it there.
        val webView = login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val url = "https://www.instagram.com/accounts/login/"
        // A c_user cookie alone is not an Instagram session, so a finished page load must leave
        // the activity open.
        CookieManager.getInstance().setCookie(url, "c_user=1")
        // onPageFinished is called by hand through the shadow's client, because Robolectric's
        // WebView loads no page.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertFalse(login.isFinishing)

        CookieManager.getInstance().setCookie(url, "sessionid=abc")
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // With sessionid set, the same page load must finish the screen with RESULT_OK.
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun downloadTypeMatchesHostsAndSubdomainsOnly() {
        // Covers main hosts, short-link domains, subdomains and upper case. Links that carry a
        // known host name only as a prefix, under another domain or in the path, or that have no
        // scheme, must all give OTHER, as must non-links and the empty string.
        val expected = mapOf(
            "https://twitter.com/a/status/1" to DownloadType.TWITTER, "https://x.com/a/status/1" to DownloadType.TWITTER,
            "https://mobile.twitter.com/a" to DownloadType.TWITTER,
            "https://www.dailymotion.com/video/x1" to DownloadType.DAILYMOTION, "https://dai.ly/x1" to DownloadType.DAILYMOTION,
            "https://vimeo.com/1" to DownloadType.VIMEO, "https://player.vimeo.com/video/1" to DownloadType.VIMEO,
            "https://www.pinterest.com/pin/1" to DownloadType.PINTEREST, "https://pin.it/1" to DownloadType.PINTEREST,
            "https://vm.tiktok.com/Z1" to DownloadType.TIKTOK, "https://www.tiktok.com/@a/video/1" to DownloadType.TIKTOK,
            "https://m.facebook.com/watch?v=1" to DownloadType.FACEBOOK, "https://fb.watch/a" to DownloadType.FACEBOOK,
            "https://www.instagram.com/p/1" to DownloadType.INSTA,
            "https://m.youtube.com/watch?v=1" to DownloadType.YOUTUBE, "https://youtu.be/1" to DownloadType.YOUTUBE,
            "HTTPS://WWW.VIMEO.COM/1" to DownloadType.VIMEO,
            "https://notvimeo.com/1" to DownloadType.OTHER, "https://vimeo.com.evil.net/1" to DownloadType.OTHER,
            "https://box.com/1" to DownloadType.OTHER, "https://example.com/vimeo.com" to DownloadType.OTHER,
            "vimeo.com/1" to DownloadType.OTHER, "not a link" to DownloadType.OTHER, "" to DownloadType.OTHER,
        )
        // The url is the assertion message, so a failure names the link.
        for ((url, type) in expected) assertEquals(url, type, Utils.getDownloadType(url))
    }
}
