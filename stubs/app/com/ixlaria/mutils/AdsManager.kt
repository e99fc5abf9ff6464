// Stand-in for the ad network: no ad is ever loaded. Banners report onNoAds, and interstitial,
// reward and open-app calls report that no ad is available, so every caller goes straight on.
package com.ixlaria.mutils

import android.app.Activity
import android.widget.RelativeLayout

class AdsManager private constructor() {
    val isHaveRewardAds = false
    val isHaveFullAds = false

    fun isHaveFullAdsWatchVideo(): Boolean = false

    fun loadBanner(activity: Activity, container: RelativeLayout, listener: AdViewListener?) {
        listener?.onNoAds()
    }

    fun showInterstitialAds(activity: Activity, listener: AdCloseListener) {
        listener.onNoAd()
    }

    fun showRewardVideoAds(activity: Activity, listener: AdRewardListener) {
        listener.onAdNotAvailable()
    }

    fun showOpenAds(activity: Activity) {}

    companion object {
        private val instance = AdsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
