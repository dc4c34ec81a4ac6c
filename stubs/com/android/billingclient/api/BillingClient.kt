// Stand-in for Google Play Billing 1.x: answers unpaid (a purchase flow ends with no purchase made); only a test's own
// call, BillingClient.deliverNextPurchaseForTest(), makes the next flow deliver a purchase of the requested sku.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class BillingClient private constructor(private val context: Context, private val listener: PurchasesUpdatedListener) {
    object BillingResponse {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(context, listener!!)
    }

    /**
     * Answers OK at once, on the caller's thread, while Play Billing connects to the Play service
     * asynchronously; onBillingServiceDisconnected is never called in this stub.
     */
    fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(BillingResponse.OK)

    /**
     * Every requested sku gets details here, even one Play does not know, and the details carry
     * only sku and type, with no price.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(BillingResponse.OK, params.skus.map { SkuDetails(it, params.type) })

    fun launchBillingFlow(activity: Activity?, params: BillingFlowParams): Int {
        // No purchase screen is shown: the listener hears USER_CANCELED before this returns.
        if (!deliverNext) {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null)
        } else {
            deliverNext = false
            val purchase = Purchase("GPA.${UUID.randomUUID()}", context.packageName, params.sku, System.currentTimeMillis(), UUID.randomUUID().toString())
            owned += purchase.purchaseToken
            listener.onPurchasesUpdated(BillingResponse.OK, mutableListOf(purchase))
        }
        return BillingResponse.OK
    }

    /**
     * Only tokens bought through this stub in this process count as owned.
     */
    fun consumeAsync(purchaseToken: String, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(if (owned.remove(purchaseToken)) BillingResponse.OK else BillingResponse.ITEM_NOT_OWNED, purchaseToken)

    companion object {
        private var deliverNext = false
        private val owned = mutableSetOf<String>()

        @JvmStatic fun newBuilder(context: Context) = Builder(context)

        // For tests only: the next launchBillingFlow delivers a purchase of its sku.
        @JvmStatic fun deliverNextPurchaseForTest() { deliverNext = true }
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(setupResponseCode: Int)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>?)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(responseCode: Int, purchaseToken: String)
}

data class SkuDetails(val sku: String, val type: String)

data class Purchase(val orderId: String, val packageName: String, val sku: String, val purchaseTime: Long, val purchaseToken: String)

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder internal constructor() {
        private var skus = emptyList<String>()
        private var type = ""
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val sku: String, val type: String) {
    class Builder internal constructor() {
        private var sku = ""
        private var type = ""
        fun setSku(sku: String) = apply { this.sku = sku }
        fun setType(type: String) = apply { this.type = type }
        fun build() = BillingFlowParams(sku, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
