/*
 * Robolectric tests that start from the Browsers page of MainActivity, open the site browsers, the
 * Support screen and the purchase dialogs through its buttons, and check downloads, link
 * filtering, notices and purchases. browsersPage builds MainActivity and switches to page 1, click
 * performs a click and then idles the main looper, and started takes the next started intent,
 * checks its class and builds that activity from it. Purchase approval is shared state that
 * tearDown turns off again after every test.
 */
package com.mibeto.mp4videodownloader

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.ixlaria.mutils.PurchaseActivity
import com.ixlaria.mutils.PurchaseUtils
import com.ixlaria.mutils.Utils
import com.mibeto.mp4videodownloader.activities.FacebookActivity
import com.mibeto.mp4videodownloader.activities.InstaActivity
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.activities.SupportActivity

import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandIns
import standin.VideoSiteServer

import tuananh.hotvideo2019.R
import com.ixlaria.mutils.R as MR

@RunWith(RobolectricTestRunner::class)
class BrowsersTest {
    /**
     * One instance shared by all tests; its approvePurchases switch decides whether purchases
     * succeed.
     */
    private val purchases = PurchaseUtils.getSharedInstance()

    @Before
    fun setUp() = StandIns.install()

    @After
    fun tearDown() {
        // Turned off after each test, so an approval from one test cannot leak into the next.
        purchases.approvePurchases = false
    }

    /**
     * Robolectric runs posted main-looper work only when idled, and fragment transactions and
     * dialog clicks depend on it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun browsersPage(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 is Browsers; without smooth scrolling it is selected at once.
        main.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        idle()
        return main
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        // Reading the next started intent consumes it; if nothing was started, the component!!
        // below fails the test.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun <T : Activity> open(main: MainActivity, id: Int, cls: Class<T>): T {
        click(main, id)
        return started(main, cls)
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun downloadDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("downloadOtherDialog") as DialogFragment?

    @Test
    fun instagramVideoIsSavedFromTheDownloadDialog() {
        val insta = open(browsersPage(), R.id.btn_insta, InstaActivity::class.java)
        // Calls the bridge method directly, as the injected page script would.
        insta.getData("http://www.instagram.com/video/reel1.mp4")
        idle()
        (downloadDialog(insta)!!.dialog as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        // The save ends on another thread, after idle has returned, so the test waits for a toast
        // before checking its text.
        StandIns.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to"))
        // Expects exactly one stored video whose size matches the bytes VideoSiteServer gives for
        // the same path.
        val uri = MediaStore.Video.Media.getContentUri("external")
        insta.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.SIZE), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(VideoSiteServer.videoBytes("/video/reel1.mp4").size.toLong(), it.getLong(0))
        }
    }

    @Test
    fun browsersRefuseLinksOutsideTheirSite() {
        val main = browsersPage()
        val insta = open(main, R.id.btn_insta, InstaActivity::class.java)
        val fb = open(main, R.id.btn_fb, FacebookActivity::class.java)
        // Each browser is paired with a link on its own site and a lookalike host that ends with
        // the site name but lacks the dot before it.
        for ((browser, own, lookalike) in listOf(
            Triple(insta, "https://www.instagram.com/p/abc/", "https://notinstagram.com/"),
            Triple(fb, "https://m.facebook.com/watch/", "https://notfacebook.com/"))) {
            val web = browser.findViewById<WebView>(R.id.webview)
            val client = shadowOf(web).webViewClient
            // Resetting lets the count check see only this round's toasts.
            ShadowToast.reset()
            assertFalse(client.shouldOverrideUrlLoading(web, own))
            assertEquals(0, ShadowToast.shownToastCount())
            for (outside in listOf("https://example.com/", lookalike)) {
                // The outside link is the assertion message, so a failure names it.
                assertTrue(outside, client.shouldOverrideUrlLoading(web, outside))
                assertEquals("Not support this url!!!", ShadowToast.getTextOfLatestToast())
            }
        }
        // The test expects a tap on a video to reach the download dialog fragment.
        fb.getData("http://m.facebook.com/video/clip.mp4")
        idle()
        assertNotNull(downloadDialog(fb))
    }

    @Test
    fun supportListsTheNoticesAndOpensTheTappedLink() {
        val support = open(browsersPage(), R.id.btn_noti, SupportActivity::class.java)
        // SupportActivity sets the ListView as its content view, so it is the first child of
        // android.R.id.content.
        val list = support.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        // The list only gets an adapter once the view model publishes.
        StandIns.waitFor { list.adapter != null }
        val json = JSONArray(support.assets.open("support.json").bufferedReader().use { it.readText() })
        val entries = (0 until json.length()).map { json.getJSONObject(it) }
        // Rows must show the titles in file order.
        assertEquals(entries.map { it.getString("title") }, (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Taps position 1, so support.json needs at least two entries.
        list.performItemClick(null, 1, 1)
        val intent = shadowOf(support).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(entries[1].getString("link"), intent.dataString)
    }

    @Test
    fun packagesScreenShowsPricesFailsUnpaidAndOffersProWithoutPackages() {
        val main = browsersPage()
        click(main, R.id.btn_purchase)
        // The neutral button exists only when showPurchaseDialog got showPackages true, and it
        // starts PurchaseActivity.
        latestAlert().getButton(BUTTON_NEUTRAL).performClick()
        idle()
        val screen = started(main, PurchaseActivity::class.java)
        // Each package button's text must equal the price PurchaseUtils reports for it.
        for ((id, product) in listOf(MR.id.btn_10 to "package_10", MR.id.btn_200 to "package_200", MR.id.btn_500 to "package_500")) {
            assertEquals(purchases.getPrice(product), screen.findViewById<TextView>(id).text.toString())
        }
        // Purchases are not approved here, so the buy ends in the " Failed " toast.
        click(screen, MR.id.btn_10)
        assertEquals(" Failed ", ShadowToast.getTextOfLatestToast())
        click(screen, MR.id.btn_server4)
        val pro = latestAlert()
        assertTrue(pro.isShowing)
        assertEquals("Buy " + purchases.getPrice(PurchaseUtils.PREMIUM_VERSION), pro.getButton(BUTTON_POSITIVE).text.toString())
        val packages = pro.getButton(BUTTON_NEUTRAL)
        // An AlertDialog button with no text is kept hidden, so both null and not visible count as
        // no Packages button.
        assertTrue("Packages shown", packages == null || packages.visibility != View.VISIBLE)
        pro.dismiss()
        // The up arrow must finish the packages screen.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue("up arrow did not finish", screen.isFinishing)
    }

    @Test
    fun buyingProFailsUnpaidAndOnceApprovedShowsProVersion() {
        val main = browsersPage()
        // The label before any purchase.
        assertEquals("Buy Pro Version", main.findViewById<TextView>(R.id.tv_purchase).text.toString())
        click(main, R.id.btn_purchase)
        latestAlert().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(" Failed ", ShadowToast.getTextOfLatestToast())
        assertFalse(Utils.isPurchasedPremiumVersion(main))

        // With approval on, the purchase reaches purchaseSuccess, which stores the Pro flag.
        purchases.approvePurchases = true
        click(main, R.id.btn_purchase)
        latestAlert().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(Utils.isPurchasedPremiumVersion(main))
        // A fresh Browsers page reads the flag again and must show the Pro label.
        assertEquals("Pro Version", browsersPage().findViewById<TextView>(R.id.tv_purchase).text.toString())
    }
}
