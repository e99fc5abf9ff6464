/*
 * Base activity that ties ads and the Pro purchase to the screen lifecycle. onResume marks the
 * screen visible and may ask AdsManager for an open-app ad, and onPause marks it hidden;
 * subclasses read activityVisible to hold back dialogs while another screen covers them.
 * setIdBanner, and setAdListenner if wanted, must run before addMediationBannerAds, which loads a
 * banner into the given layout or, for Pro users, only reports onNoAds. showPurchaseDialog buys
 * Pro through PurchaseUtils and on success stores the flag that every later premium check reads.
 */
package com.ixlaria.mutils

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that show ads: open-app ads on resume (unless isShowOpenAds() says no),
 * the banner, interstitials and the Pro version offer. Pro users see no open-app or banner ad.
 */
open class AdOverlayActivity : AppCompatActivity() {
    /** True between onResume and onPause. */
    var activityVisible = false
        /**
         * Only onResume and onPause change it, so other classes read it but cannot fake
         * visibility.
         */
        private set
    private var bannerView: RelativeLayout? = null
    private var adViewListener: AdViewListener? = null

    /**
     * Subclasses return false to skip the open-app ad on their own resumes.
     */
    open fun isShowOpenAds(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        activityVisible = true
        // The premium flag is read on every resume, so a purchase stops open-app ads from the next
        // resume on.
        if (isShowOpenAds() && !Utils.isPurchasedPremiumVersion(this)) AdsManager.getInstance().showOpenAds(this)
    }

    override fun onPause() {
        activityVisible = false
        super.onPause()
    }

    fun setIdBanner(banner: RelativeLayout) {
        bannerView = banner
    }

    fun setAdListenner(listener: AdViewListener) {
        adViewListener = listener
    }

    fun addMediationBannerAds() {
        // Without a prior setIdBanner nothing happens, and the listener is not called either.
        val banner = bannerView ?: return
        // Pro users get onNoAds instead of a banner, so the layout can give up the ad slot.
        if (Utils.isPurchasedPremiumVersion(this)) adViewListener?.onNoAds()
        else AdsManager.getInstance().loadBanner(this, banner, adViewListener)
    }

    fun showInterstitialAds(listener: AdCloseListener) {
        AdsManager.getInstance().showInterstitialAds(this, listener)
    }

    /** Offers the Pro version; with showPackages it also leads to PurchaseActivity. */
    fun showPurchaseDialog(showPackages: Boolean) {
        val purchaseUtils = PurchaseUtils.getSharedInstance()
        val builder = AlertDialog.Builder(this)
            .setTitle("Pro Version")
            .setMessage("No ads, and videos open at once.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Buy " + purchaseUtils.getPrice(PurchaseUtils.PREMIUM_VERSION)) { _, _ ->
                purchaseUtils.purchasePremium(this, object : PurchaseListener {
                    override fun purchaseFailed(message: String?) {
                        Toast.makeText(this@AdOverlayActivity, " Failed ", Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseSuccess(message: String?) {
                        // Saving the flag is what turns off the open-app and banner ads on later
                        // checks.
                        Utils.setPurchasedPremiumVersion(this@AdOverlayActivity)
                        Toast.makeText(this@AdOverlayActivity, " Success ", Toast.LENGTH_SHORT).show()
                    }

                    override fun purchaseCancel(message: String?) {
                        Toast.makeText(this@AdOverlayActivity, " Canceled ", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        // With showPackages false no neutral button is set, so the dialog offers only Buy and
        // Cancel.
        if (showPackages) {
            builder.setNeutralButton("Packages") { _, _ ->
                startActivity(Intent(this, PurchaseActivity::class.java))
            }
        }
        builder.show()
    }
}
