/*
 * Declares the first upload page: loading user info, showing standard and VIP single-ticket counts
 * or an unlimited plan with days left, choosing a ticket, and starting a Play Billing purchase
 * whose Purchase updates the user's tickets.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import android.os.Bundle

import com.android.billingclient.api.Purchase

interface IUploadPage0Fragment {
    fun getUserInfo()
    fun displaySingleTicketOption(standardTicket: Int, vipTicket: Int)
    fun displayUnlimitedTicketOption(isVip: Boolean, dayLeft: Int)
    fun initItemClick()
    fun displayUploadTopBanner(isSingle : Boolean)
    fun isValidForNext(): Boolean
    fun next()
    fun displaySelectTicketToUploadDialog()
    fun updateUserTicket(purchase: Purchase)
    fun onFinished()
    fun startPurchaseFlow(sku: String, purchaseType: String)
    fun displaySelectTicketDialog(bundle: Bundle)
    fun onSignIn()
}
