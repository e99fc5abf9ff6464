/*
 * Shows a site's login page in a WebView and finishes with RESULT_OK once a loaded page carries
 * the cookie named by sessionCookie. Subclasses swap the two properties for another site; they are
 * read in onCreate, after construction, so overrides take effect. The cookies stay in the shared
 * CookieManager, where VideoFetch picks them up.
 */
package com.mibeto.mp4videodownloader.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * The site's own login page in a WebView. Once the site's session cookie is in CookieManager the
 * screen finishes with RESULT_OK, and fetches of the site send that cookie.
 */
open class LoginFacebookActivity : AppCompatActivity() {
    protected open val loginUrl = "https://m.facebook.com/login/"
    protected open val sessionCookie = "c_user="

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Checked after every finished page, including the redirects that follow the login
                // form; leaving with Back keeps the default cancelled result.
                if (CookieManager.getInstance().getCookie(url)?.contains(sessionCookie) == true) {
                    // flush writes the cookies to storage, so the session outlives the process.
                    CookieManager.getInstance().flush()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        webView.loadUrl(loginUrl)
    }
}
