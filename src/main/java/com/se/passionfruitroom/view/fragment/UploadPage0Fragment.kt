/*
 * Shows the user's upload-ticket balance on the first upload step, lets them pick a standard or
 * VIP ticket, and starts an in-app purchase when they have none. onViewCreated wires the click
 * handlers, loads user info through UploadPage1ViewModel, and subscribes to KBus finish and
 * sign-in events, each of which reloads that info. The loaded info decides whether the unlimited
 * or the single-ticket component is shown and which banner list loads. Ticket choices go out as
 * UploadProcessPage0EventObject posts, and the next button posts an UploadProcessEventObject only
 * when isValidForNext passes. A purchase connects a billing client, queries the SKU, launches the
 * flow, then consumes the first purchase, reports it to the view model and reloads user info.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.LoginOptionActivity
import com.se.passionfruitroom.view.component.UploadRoomTicketOptionComponent
import com.se.passionfruitroom.view.component.UploadRoomTicketUnlimitedOptionComponent
import com.se.passionfruitroom.view.component.UploadTopBanner
import com.se.passionfruitroom.view.dialog.PurchaseTicketOptionDialog
import com.se.passionfruitroom.view.dialog.SelectTicketTypeDialog
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage0Fragment
import com.se.passionfruitroom.viewmodel.UploadPage1ViewModel
import com.se.passionfruitroom.viewmodel.event.AuthEventObject
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage0EventObject
import com.se.passionfruitroom.viewmodel.vo.UploadPage1VO

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UploadPage0Fragment : Fragment(),IUploadPage0Fragment, SelectTicketTypeDialog.SubmitPurchase, PurchasesUpdatedListener, PurchaseTicketOptionDialog.OnSelectTicket {

    /**
     * Built in onCreate from the shared preferences, so it exists before onViewCreated starts any
     * load that reads it.
     */
    private lateinit var uploadPage1ViewModel: UploadPage1ViewModel
    /**
     * Holds the try-VIP, banner and user-info subscriptions so onDestroyView can clear them
     * together.
     */
    private val disposable = CompositeDisposable()

    /**
     * These views are looked up in the inflated layout on each use, so they may be used only while
     * the fragment has a view.
     */
    private val unlimitedTicketOption get() = view!!.findViewById<UploadRoomTicketUnlimitedOptionComponent>(R.id.fragment_upload_page_1_unlimited_ticket_option)

    private val singleTicketOption get() = view!!.findViewById<UploadRoomTicketOptionComponent>(R.id.fragment_upload_page_1_single_ticket_option)

    private val next get() = view!!.findViewById<TextView>(R.id.fragment_upload_page_1_next)

    private val purchase get() = view!!.findViewById<ImageView>(R.id.fragment_upload_page_1_purchase)

    private val tryVipMode get() = view!!.findViewById<ImageView>(R.id.fragment_upload_page_1_try_vip_mode)

    private val topBanner get() = view!!.findViewById<UploadTopBanner>(R.id.fragment_upload_page_1_top_banner)
    /**
     * Rebuilt on every startPurchaseFlow call, so the consume step in onPurchasesUpdated always
     * uses the client of the latest flow; reading it before any flow has run would throw because
     * it is lateinit.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Read here for USER_TYPE and also handed to the view model.
     */
    private lateinit var rxSharedPreferences: RxSharedPreferences
    companion object {

        const val PURCHASE_DIALOG = "PURCHASE_DIALOG"

        const val SELECT_PURCHASE = "SELECT_PURCHASE"

        const val PURCHASE_SINGLE_UPLOAD = "PURCHASE_SINGLE_UPLOAD"

        const val PURCHASE_UNLIMITED_UPLOAD = "PURCHASE_UNLIMITED_UPLOAD"

        const val SELECT_TICKET_DIALOG = "SELECT_TICKET_DIALOG"

        /**
         * Returns the base Fragment type, so callers cannot reach this class's members without a
         * cast.
         */
        fun newInstance(): Fragment = UploadPage0Fragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be attached when this runs, or the !! throws; mode 0 is
        // Context.MODE_PRIVATE.
        rxSharedPreferences =
                RxSharedPreferences.with(context?.getSharedPreferences("RentExpressPref", 0)!!)
        uploadPage1ViewModel = UploadPage1ViewModel(rxSharedPreferences)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_upload_page_0, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click wiring comes first because every view getter uses view!!, which is only set once
        // onCreateView has returned; getUserInfo then fills the components it wired.
        initItemClick()
        getUserInfo()
        onFinished()
        onSignIn()

    }

    override fun initItemClick() {

        // purchaseTicket emits a Bundle that becomes the arguments of the ticket-type dialog.
        purchase.setOnClickListener { uploadPage1ViewModel.purchaseTicket().subscribe(this::displaySelectTicketDialog) }

        next.setOnClickListener { next() }

        // With no standard tickets this opens the purchase dialog; with both counts above zero it
        // asks which to use; otherwise it selects standard directly, e.g. standard 2 and VIP 0
        // selects standard, while standard 2 and VIP 1 opens the choice dialog.
        singleTicketOption.standardTicket.setOnClickListener {
            if(singleTicketOption.standardTicketValue == 0) {
                uploadPage1ViewModel.purchaseTicket().subscribe(this::displaySelectTicketDialog)
            } else if (singleTicketOption.vipTicketValue > 0 && singleTicketOption.standardTicketValue > 0) {
                displaySelectTicketToUploadDialog()
            } else {
                singleTicketOption.selectStandard()
                // The third flag is false on every single-ticket path and true on the unlimited
                // paths in displayUserNumbersOfTicket.
                KBus.post(UploadProcessPage0EventObject(true, false, false))
            }
        }

        // Mirrors the standard handler with the roles of the two counts swapped.
        singleTicketOption.vipTicket.setOnClickListener {
            if(singleTicketOption.vipTicketValue == 0){
                uploadPage1ViewModel.purchaseTicket().subscribe(this::displaySelectTicketDialog)
            } else if (singleTicketOption.vipTicketValue > 0 && singleTicketOption.standardTicketValue > 0) {
                displaySelectTicketToUploadDialog()
            } else {
                singleTicketOption.selectVip()
                KBus.post(UploadProcessPage0EventObject(false, true, false))
            }
        }

        displayTryVipMode()

        tryVipMode.setOnClickListener { tryVipMode() }

    }

    private fun displayTryVipMode() {
        disposable.add(rxSharedPreferences.getInt("USER_TYPE", -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // -1 is the default passed to getInt, so it only appears when USER_TYPE has
                    // never been stored; the button then keeps its layout visibility.
                    if (it == -1) {
                        //No stored user type, do nothing
                    } else if (it == 4) {
                        // 4 is the same USER_TYPE value that tryVipMode puts in its login intent.
                        tryVipMode.visibility = View.GONE
                    } else {
                        tryVipMode.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * Opens the login screen without waiting for a result; the list refreshes only if onSignIn
     * later receives one of the auth types it accepts.
     */
    private fun tryVipMode() {
        val intent = Intent()
        intent.action = "REQUEST_LOGIN_WITH_EMAIL_ONLY"
        intent.putExtra("USER_TYPE", 4)
        intent.putExtra("REQUEST_LOGIN_AS", "REQUEST_AS_AGENT")
        intent.setClass(context, LoginOptionActivity::class.java)
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    override fun displayUploadTopBanner(isSingle: Boolean) {
        disposable.add(uploadPage1ViewModel.getTopBannerList(isSingle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    topBanner.setUploadTopBannerDataList(it)
                })
    }

    /**
     * Switches the two components so only the unlimited one shows, then marks the subscription
     * type with its remaining days.
     */
    override fun displayUnlimitedTicketOption(isVip: Boolean, dayLeft: Int) {
        unlimitedTicketOption.visibility = View.VISIBLE
        singleTicketOption.visibility = View.GONE

        if (isVip) {
            unlimitedTicketOption.selectVip(dayLeft)
        } else {
            unlimitedTicketOption.selectStandard(dayLeft)
        }
    }

    /**
     * Switches back to the single-ticket component and sets both counts; the selection itself is
     * left to the click handlers.
     */
    override fun displaySingleTicketOption(standardTicket: Int, vipTicket: Int) {
        unlimitedTicketOption.visibility = View.GONE
        singleTicketOption.visibility = View.VISIBLE

        singleTicketOption.setStandardValue(standardTicket)
        singleTicketOption.setVipValue(vipTicket)
    }

    @SuppressLint("CheckResult")
    override fun getUserInfo() {
        disposable.add(uploadPage1ViewModel.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.d("UploadPage1", it.toString())
                   displayUserNumbersOfTicket(it)
                }, {
                    Log.d("UploadPage1", it.message)
                }))
    }



    /**
     * A VIP subscription with 5 days left shows the unlimited component in VIP mode with 5 and
     * posts (false, true, true); with no subscription, the single component is reset before the
     * new counts are set.
     */
    private fun displayUserNumbersOfTicket(vo: UploadPage1VO) {
        if(vo.isUnlimitedVIPSubscription || vo.isUnlimitedStandardSubscription) {
            // With 0 days left only the empty state is shown: visibility is not switched and no
            // event is posted, but the banner still loads the unlimited list.
            if(vo.numberOfDayLeft == 0) {
                unlimitedTicketOption.displayEmptyTicket()
            } else if (vo.isUnlimitedVIPSubscription) {
                displayUnlimitedTicketOption(true, vo.numberOfDayLeft)
                KBus.post(UploadProcessPage0EventObject(false, true, true))

            } else {
                displayUnlimitedTicketOption(false, vo.numberOfDayLeft)
                KBus.post(UploadProcessPage0EventObject(true, false, true))
            }
            displayUploadTopBanner(false)
        } else {
            singleTicketOption.reset()
            displaySingleTicketOption(vo.numberOfStandardTicket, vo.numberOfVipTicket)
            displayUploadTopBanner(true)
        }
    }

    /**
     * Shown on the activity's fragmentManager, while displaySelectTicketToUploadDialog uses this
     * fragment's own fragmentManager.
     */
    override fun displaySelectTicketDialog(bundle: Bundle) {
        val dialog = SelectTicketTypeDialog()
        dialog.arguments = bundle
        dialog.setOnSubmitPurchase(this)
        dialog.show(activity?.fragmentManager, PURCHASE_DIALOG)
    }

    /**
     * Called back by SelectTicketTypeDialog once the user picks a SKU.
     */
    override fun onPurchase(sku: String, purchaseType: String) {
        startPurchaseFlow(sku, purchaseType)
    }

    override fun startPurchaseFlow(sku: String, purchaseType: String) {
        Log.d("InAppPurchase", sku)

            activity?.let {
                // This fragment is the purchase listener, so the result of the flow arrives in
                // onPurchasesUpdated.
                billingClient = BillingClient.newBuilder(it)
                        .setListener(this).build()

                billingClient.startConnection(object : BillingClientStateListener{
                    override fun onBillingSetupFinished(setupResponseCode: Int) {
                        // A setup code other than OK ends the flow silently with no message to the
                        // user.
                        if (setupResponseCode == BillingClient.BillingResponse.OK) {
                            Log.d("BillingResponse", setupResponseCode.toString())
                            val skuList = arrayListOf<String>()
                            skuList.add(sku)
                            val skuDetailParams = SkuDetailsParams.newBuilder()
                            skuDetailParams.setSkusList(skuList).setType(purchaseType)
                            // The returned details are only logged; the flow is built from the
                            // same sku and purchaseType that were passed in.
                            billingClient.querySkuDetailsAsync(skuDetailParams.build(), SkuDetailsResponseListener{ responseCode, skuDetailsList ->
                                Log.d("BillingResponse", skuDetailsList.toString())

                                if (responseCode == BillingClient.BillingResponse.OK) {

                                    val flowParams = BillingFlowParams.newBuilder()
                                            .setSku(sku)
                                            .setType(purchaseType)
                                            .build()

                                    billingClient.launchBillingFlow(activity, flowParams)

                                }
                            })
                        }
                    }

                    // Nothing is retried here; the next purchase builds and connects a fresh
                    // client.
                    override fun onBillingServiceDisconnected() {

                    }

                })

            }
        }



    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        Log.d("onPurchasesUpdated", "$responseCode $purchases")
        // Other codes, such as a cancelled flow, are only logged.
        if(responseCode == BillingClient.BillingResponse.OK) {
            Toast.makeText(context, "Purchased Success", Toast.LENGTH_LONG).show()
            // Only the first purchase in the list is consumed, which lets the same item be bought
            // again; the ticket update runs in the consume callback whatever consumeResponseCode
            // is.
            billingClient.consumeAsync(purchases!![0].purchaseToken, ConsumeResponseListener{ consumeResponseCode, purchaseToken ->
                Log.d("onConsume", "$consumeResponseCode $purchaseToken")
                updateUserTicket(purchases[0])

            })

        }
    }

    @SuppressLint("CheckResult")
    override fun updateUserTicket(purchase : Purchase) {
        Log.d("UpdateUserTicket", purchase.toString())
        uploadPage1ViewModel.updateTicketAfterPurchase(purchase.orderId, purchase.packageName, purchase.sku,
                purchase.purchaseTime.toString(),"0", purchase.purchaseToken, purchase.sku)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Log.d("UpdateTicket", it.toString())
                    getUserInfo()
                }, {
                    Log.d("UpdateTicket", it.message.toString())
                })
    }
    override fun next() {
        // The toast text below only explains why validation failed: unlimited mode with 0 days, or
        // a selected ticket with a count of 0, gives "You Do Not Have Enough Ticket", and no
        // selection at all gives "You Must Choose The Ticket Type".
        if(isValidForNext()){
            KBus.post(UploadProcessEventObject(0, "UPLOAD_PAGE_0", false))
        } else {
            var toastContent = ""
            if(uploadPage1ViewModel.isUnlimitedUpload){
                if(unlimitedTicketOption.dayLeft == 0){
                    toastContent = "You Do Not Have Enough Ticket"
                }
            } else {
                if(singleTicketOption.isStandardBeingSelected){
                    if(singleTicketOption.standardTicketValue == 0){
                        toastContent = "You Do Not Have Enough Ticket"
                    }
                } else if(singleTicketOption.isVipBeingSelected) {
                    if(singleTicketOption.vipTicketValue == 0){
                        toastContent = "You Do Not Have Enough Ticket"
                    }
                } else {
                    toastContent = "You Must Choose The Ticket Type"
                }
            }

            // The application context is used for the toast.
            Toast.makeText(context?.applicationContext, toastContent, Toast.LENGTH_LONG).show()
        }
    }

    override fun displaySelectTicketToUploadDialog() {
        val dialog = PurchaseTicketOptionDialog()
        dialog.setOnChooseButtonClick(this)
        dialog.show(fragmentManager, SELECT_TICKET_DIALOG)
    }

    /**
     * The event is posted before the component changes; if neither flag is true the event still
     * goes out but no selection changes.
     */
    override fun onChooseClick(isStandardSelected: Boolean, isVipSelected: Boolean) {
        KBus.post(UploadProcessPage0EventObject(isStandardSelected, isVipSelected, false))
        if(isStandardSelected) {
            singleTicketOption.selectStandard()
        } else if (isVipSelected) {
            singleTicketOption.selectVip()
        }
    }

    /**
     * Unlimited mode needs at least one day left; otherwise standard is checked first, so with
     * standard selected and 0 standard tickets this returns false even if VIP tickets remain; VIP
     * selected with 1 ticket returns true.
     */
    override fun isValidForNext(): Boolean{
        return if(uploadPage1ViewModel.isUnlimitedUpload){
            unlimitedTicketOption.dayLeft > 0
        } else {
            if(singleTicketOption.isStandardBeingSelected){
                singleTicketOption.standardTicketValue > 0
            } else {
                singleTicketOption.isVipBeingSelected && (singleTicketOption.vipTicketValue > 0)
            }
        }
    }

    override fun onFinished() {
        // Registered with this fragment as the key, the same key onDestroyView passes to
        // unsubscribe.
        KBus.subscribe<UploadFinishedEventObject>(this) {
            Log.d("UploadPage0", it.toString())
            getUserInfo()
        }
    }

    override fun onSignIn(){
        KBus.subscribe<AuthEventObject>(this) {
            // Only these three auth types trigger a reload; any other type is ignored.
            if(it.authType == "AUTH_WITH_EMAIL" || it.authType == "AUTH_WITH_FACEBOOK" || it.authType == "AUTH_WITH_GOOGLE"){
                getUserInfo()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The loads and bus handlers end with the view they update; onViewCreated starts them
        // again.
        disposable.clear()
        KBus.unsubscribe(this)
    }

    /**
     * Only defers to the base class.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
