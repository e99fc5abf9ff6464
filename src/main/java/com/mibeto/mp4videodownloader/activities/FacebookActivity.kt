/*
 * Browses the mobile Facebook site in a WebView and turns a tap on a page video into a download
 * offer. After each loaded resource, a script gives every video element an onclick that calls
 * getData through the "browser" JavaScript interface. getData moves to the UI thread, stores the
 * source and runs the ad step. Whatever the ad outcome, showDirectDialogDownload opens
 * DownloadOtherDialog; while an ad hides the screen it sets isPendingShowDownload instead, and
 * onPostResume shows the dialog later. Links to other sites are refused with a toast.
 */
package com.mibeto.mp4videodownloader.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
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

/**
 * The mobile Facebook site in a WebView, like InstaActivity: a tap on a video hands its src to
 * getData, which leads, after an optional ad, to the download dialog.
 */
@SuppressLint("SetJavaScriptEnabled")
class FacebookActivity : AdOverlayActivity() {
    private lateinit var binding: ActivityInstaBinding
    /**
     * Set in getData and read when the dialog opens, possibly after an ad; a second tap before
     * then replaces it.
     */
    private var currentStream: String? = null
    /**
     * Set when the dialog was due while the screen was hidden; onPostResume shows the dialog and
     * clears it.
     */
    private var isPendingShowDownload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Locks the current orientation, so turning the device does not recreate the activity and
        // reload the page.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setTitleTextColor(resources.getColor(R.color.white, theme))
        binding.toolbar.title = "Facebook"
        setSupportActionBar(binding.toolbar)
        showFacebookOnBrowser()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow calls super.onBackPressed directly, skipping the web-history step of
            // this class's onBackPressed, so it always leaves the screen.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("JavascriptInterface")
    private fun showFacebookOnBrowser() {
        binding.webview.loadUrl("https://m.facebook.com/")
        binding.webview.settings.javaScriptEnabled = true
        // Page script can call only the @JavascriptInterface methods, here getData, as
        // browser.getData.
        binding.webview.addJavascriptInterface(this, "browser")
        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar shows while a page loads and hides at 100.
                binding.webProgress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                binding.webProgress.progress = newProgress
            }
        }
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // false lets the WebView load links on its own site; true cancels the navigation
                // and shows the toast.
                return if (isFacebookUrl(url)) {
                    false
                } else {
                    Toast.makeText(applicationContext, "Not support this url!!!", Toast.LENGTH_SHORT).show()
                    true
                }
            }

            // Every video on the page hands its source to getData when tapped.
            override fun onLoadResource(view: WebView, url: String) {
                super.onLoadResource(view, url)
                // A null page URL or another site gets no injection.
                if (!isFacebookUrl(view.url)) return
                // This runs again for every resource, so videos added later also get the handler;
                // earlier videos just get the same attribute set again.
                view.loadUrl(
                    "javascript:(function(){var items=document.getElementsByTagName('video');" +
                            "for(var i=0;i<items.length;i++){items[i].setAttribute('onclick'," +
                            "'browser.getData(this.currentSrc||this.src)');}})()"
                )
            }
        }
    }

    private fun isFacebookUrl(url: String?): Boolean {
        // A null url or a link without a host is refused; "m.facebook.com" passes, while
        // "notfacebook.com" does not end with ".facebook.com".
        val host = Uri.parse(url ?: return false).host?.lowercase(Locale.ROOT) ?: return false
        return host == "facebook.com" || host.endsWith(".facebook.com")
    }

    override fun onBackPressed() {
        // Back steps through the page history before leaving the screen.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @JavascriptInterface
    fun getData(pathvideo: String) {
        Utils.logDebug(FacebookActivity::class.java, pathvideo)
        // JavaScript interface calls arrive on a WebView background thread, so the stream and the
        // fragments are only touched on the UI thread.
        runOnUiThread {
            currentStream = pathvideo
            downloadFacebook()
        }
    }

    private fun downloadFacebook() {
        // A reward ad is offered first, then an interstitial, else the dialog opens at once; every
        // ad callback ends in showDirectDialogDownload, so the download is offered even when no ad
        // plays.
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

    private fun showDirectDialogDownload() {
        // While an ad activity covers this screen activityVisible is false, and committing the
        // fragment then could come after state was saved, so the dialog waits for onPostResume.
        if (activityVisible) {
            val dialog = DownloadOtherDialog.newInstance(this)
            // The millisecond count in the title keeps repeat saves from sharing a file name; the
            // page URL and type go only to the debug log.
            dialog.setInfo(currentStream, "Facebook video" + Date().time, binding.webview.url, DownloadType.FACEBOOK)
            dialog.show(supportFragmentManager, "downloadOtherDialog")
        } else {
            isPendingShowDownload = true
        }
    }

    private fun showRewardDialog() {
        val view = layoutInflater.inflate(R.layout.layout_reward_video, null)
        // It cannot be cancelled, so only Cancel, which drops the download, or Watch closes it.
        val dialog = AlertDialog.Builder(this).setTitle("Watch ads video?").setView(view).setCancelable(false).create()
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<Button>(R.id.btn_watch_ads).setOnClickListener {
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
        // Pauses the WebView with the activity; onPostResume resumes it.
        binding.webview.onPause()
    }

    /**
     * onPostResume runs after the fragments have resumed, so the deferred dialog can be committed
     * here.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (isPendingShowDownload) {
            showDirectDialogDownload()
            isPendingShowDownload = false
        }
        binding.webview.onResume()
    }
}
