/*
 * Callback interfaces for ads and purchases; the shown callers treat every ad outcome as a
 * go-ahead for the next step.
 */
package com.ixlaria.mutils

interface AdCloseListener {
    fun onAdClose()
    fun onNoAd()
}

interface AdRewardListener {
    fun onRewarded()
    fun onAdNotAvailable()
}

interface AdViewListener {
    fun onAdLoaded()
    fun onAdFailed()
    fun onNoAds()
}

interface PurchaseListener {
    fun purchaseFailed(message: String?)
    fun purchaseSuccess(message: String?)
    fun purchaseCancel(message: String?)
}
