// Stand-in for the billing service: nothing is paid. Every purchase fails, unless a test itself
// sets approvePurchases, and prices are the listed ones below.
package com.ixlaria.mutils

import android.app.Activity

class PurchaseUtils private constructor() {
    /** Only tests set this. */
    var approvePurchases = false

    private val prices = mapOf(
        PREMIUM_VERSION to "$4.99", "package_10" to "$0.99", "package_200" to "$9.99", "package_500" to "$19.99"
    )

    fun getPrice(productId: String): String = prices[productId] ?: ""

    fun purchasePremium(activity: Activity, listener: PurchaseListener) = purchase(PREMIUM_VERSION, listener)

    fun purchase10(activity: Activity, listener: PurchaseListener) = purchase("package_10", listener)

    fun purchase200(activity: Activity, listener: PurchaseListener) = purchase("package_200", listener)

    fun purchase500(activity: Activity, listener: PurchaseListener) = purchase("package_500", listener)

    private fun purchase(productId: String, listener: PurchaseListener) {
        if (approvePurchases) listener.purchaseSuccess(productId)
        else listener.purchaseFailed("Billing is not available")
    }

    companion object {
        const val PREMIUM_VERSION = "premium_version"
        private val instance = PurchaseUtils()

        @JvmStatic
        fun getSharedInstance() = instance
    }
}
