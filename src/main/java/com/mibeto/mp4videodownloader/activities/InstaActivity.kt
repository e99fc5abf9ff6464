/*
 * Shows the Instagram login page in a WebView and lets the user save videos seen there. After each
 * resource load on an Instagram page, injected JavaScript gives certain button elements an onclick
 * that passes a video's src to getData through the "browser" interface. getData stores that src on
 * the UI thread and runs downloadInsta, which may put a reward prompt or an interstitial ad before
 * showDirectDialogDownload. If the activity is not visible at that moment, the dialog is held back
 * by isPendingShowDownload until onPostResume.
 */
package com.mibeto.mp4videodownloader.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.mibeto.mp4videodownloader.databinding.ActivityInstaBinding
import com.ixlaria.mutils.AdCloseListener
import com.ixlaria.mutils.AdOverlayActivity
import com.ixlaria.mutils.AdRewardListener
import com.ixlaria.mutils.AdsManager
import com.ixlaria.mutils.DownloadOtherDialog
import com.ixlaria.mutils.Utils
import com.ixlaria.mutils.downloads.DownloadType

import java.util.Date
import java.util.Locale

import tuananh.hotvideo2019.R

@SuppressLint("SetJavaScriptEnabled")
class InstaActivity : AdOverlayActivity() {
    /**
     * This is set in onCreate, and every other method reads it, so none of them may run before
     * onCreate.
     */
    private lateinit var binding: ActivityInstaBinding
    /**
     * This holds the src from the latest getData call and is read when the download dialog opens.
     * It is null until the first click.
     */
    private var current_Stream: String? = null
    private var isPendingShowDownload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setTitleTextColor(resources.getColor(R.color.white, theme))
        binding.toolbar.title = "Instagram"
        setSupportActionBar(binding.toolbar)
        showInstagramOnBrowser()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // This calls the superclass directly and skips this class's onBackPressed. The toolbar
            // arrow therefore leaves the screen at once, while system back first steps through
            // WebView history.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("JavascriptInterface")
    private fun showInstagramOnBrowser() {
        binding.webview.loadUrl("https://www.instagram.com/accounts/login/")
        binding.webview.settings.javaScriptEnabled = true
        // The injected script calls browser.getData, which reaches this activity. Only methods
        // marked @JavascriptInterface are callable from the page.
        binding.webview.addJavascriptInterface(this, "browser")
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar appears while the load is below 100. At 100 it is reset to 0 and hidden,
                // ready for the next page.
                if (newProgress < 100 && binding.webProgress.visibility == View.GONE) {
                    binding.webProgress.visibility = View.VISIBLE
                }
                binding.webProgress.progress = newProgress
                if (newProgress == 100) {
                    binding.webProgress.progress = 0
                    binding.webProgress.visibility = View.GONE
                }
            }

            // When the WebView has no default poster, a blank 50x50 ARGB_8888 bitmap is returned
            // instead of null.
            override fun getDefaultVideoPoster(): Bitmap? {
                return if (super.getDefaultVideoPoster() == null) {
                    Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
                } else super.getDefaultVideoPoster()
            }
        }
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load Instagram URLs itself. Any other host is
                // blocked with a toast and not opened.
                return if (isInstagramUrl(url)) {
                    false
                } else {
                    Toast.makeText(
                        applicationContext,
                        "Not support this url!!!", Toast.LENGTH_SHORT
                    ).show()
                    true
                }
            }

            // This runs for every resource the page loads, so the script is injected many times
            // per page. A null page URL makes the !! throw, and that is caught and printed below.
            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                try {
                    val url = view.url!!
                    if (!isInstagramUrl(url)) {
                        return
                    }
                    // Each element of the class that has role "button" gets an onclick that sends
                    // the src of the video element at the same index to browser.getData. The src
                    // is copied into the handler text when the script runs, and errors while
                    // setting this up are swallowed.
                    val jsCode =
                        "javascript:function clickOnVideo() {" +
                                "try{" +
                                "var items = document.getElementsByTagName(\"video\");" +
                                "var links = document.getElementsByClassName(\"fXIG0\");" +
                                "for (i = 0; i < links.length; i++) {" +
                                "if (links[i].getAttribute(\"role\") == \"button\"){" +
                                "links[i].setAttribute('onclick'," +
                                "  \"var videoLink = '\"+items[i].getAttribute('src')+\"';" +
                                "" +
                                "  browser.getData(videoLink);\" " +
                                ");" +
                                "}" +
                                "}" +
                                "}catch(e){}" +
                                "}" +
                                "clickOnVideo();"
                    view.loadUrl(jsCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun isInstagramUrl(url: String?): Boolean {
        if (url == null) return false
        val host = Uri.parse(url).host?.lowercase(Locale.ROOT) ?: return false
        return host == "instagram.com" || host.endsWith(".instagram.com")
    }

    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun isShowOpenAds(): Boolean {
        return true
    }

    /**
     * The WebView calls this off the main thread, so the state change and the dialog work are
     * moved onto the UI thread.
     */
    @JavascriptInterface
    fun getData(pathvideo: String) {
        Utils.logDebug(InstaActivity::class.java, pathvideo)
        runOnUiThread {
            current_Stream = pathvideo
            downloadInsta()
        }
    }

    /**
     * Reward ads are tried first, then interstitials, then neither. Both interstitial callbacks
     * lead to the same dialog, so the download offer appears whether or not an ad is shown.
     */
    private fun downloadInsta() {
        if (AdsManager.getInstance().isHaveRewardAds) {
            showRewardDialog()
        } else if (AdsManager.getInstance().isHaveFullAds) {
            showInterstitialAds(object : AdCloseListener {
                override fun onAdClose() {
                    showDirectDialogDownload()
                }

                override fun onNoAd() {
                    showDirectDialogDownload()
                }
            })
        } else {
            showDirectDialogDownload()
        }
    }

    /**
     * The title is "Instagram video" followed by the current time in milliseconds, for example
     * "Instagram video1000". The page URL is passed along with the stream src.
     */
    internal fun showDirectDialogDownload() {
        if (activityVisible) {
            val fm = supportFragmentManager
            val dialog = DownloadOtherDialog.newInstance(this)
            dialog.setInfo(
                current_Stream,
                "Instagram video" + Date().time, binding.webview.url, DownloadType.INSTA
            )
            dialog.show(fm, "downloadOtherDialog")
            fm.beginTransaction().commitAllowingStateLoss()
        } else {
            // A dialog cannot be shown while the activity is hidden, so the request is remembered
            // for onPostResume.
            isPendingShowDownload = true
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Cancel only dismisses it and starts
     * no download. Watch ads dismisses it first, and then both the rewarded and the not-available
     * callbacks open the download dialog.
     */
    private fun showRewardDialog() {
        val dialog: AlertDialog
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.layout_reward_video, null)
        builder.setTitle("Watch ads video?")
            .setView(view)
            .setCancelable(false)
        dialog = builder.create()
        val btnWatchAds = view.findViewById<Button>(R.id.btn_watch_ads)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        btnWatchAds.setOnClickListener { v ->
            dialog.dismiss()
            AdsManager.getInstance().showRewardVideoAds(this, object : AdRewardListener {
                override fun onRewarded() {
                    showDirectDialogDownload()
                }

                override fun onAdNotAvailable() {
                    showDirectDialogDownload()
                }
            })
        }
        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        // This pauses the WebView along with the activity, and onPostResume resumes it.
        binding.webview.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // A download request that arrived while the activity was hidden is shown now, and then the
        // flag is cleared.
        if (isPendingShowDownload) {
            showDirectDialogDownload()
            isPendingShowDownload = false
        }
        binding.webview.onResume()
    }
}
