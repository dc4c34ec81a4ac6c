/*
 * Shows a dialog where the user picks a VIP or standard ticket for a single-upload or
 * unlimited-upload purchase, then hands the chosen product id and purchase type to a registered
 * callback. onCreateView inflates the layout, wires the purchase and close buttons, and fills in
 * the single or unlimited texts from the "SELECT_PURCHASE" argument. It also registers two
 * JavaScript bridges on the instruction web view, which flip the shared isVip flag and relabel the
 * purchase button. On purchase, onSubmitPurchase combines isVip and isSingleUpload to choose one
 * of four product ids. setOnSubmitPurchase must be called before the purchase button is tapped.
 */
package com.se.passionfruitroom.view.dialog

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.DialogPurchaseTitleComponent
import com.se.passionfruitroom.view.component.SelectTicketInstructionComponent

class SelectTicketTypeDialog : DialogFragment() {
    /**
     * Starts true, so submitting without tapping either web option buys the VIP ticket; it is
     * written from the bridge threads and read on the main thread.
     */
    private var isVip = true
    /**
     * Set only in displayInstruction; it stays false, which means unlimited, for any argument
     * other than PURCHASE_SINGLE_UPLOAD.
     */
    private var isSingleUpload = false
    private var isStandard = false
    /**
     * Being lateinit, reading this before setOnSubmitPurchase has run throws
     * UninitializedPropertyAccessException, so a tap on purchase would crash.
     */
    private lateinit var submitPurchase: SubmitPurchase

    companion object {
        const val IS_STANDARD = "IS_STANDARD"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true
        val view =
            inflater.inflate(R.layout.dialog_select_ticket_for_purchase, container, false)
        // The callback runs before dismiss, so the chosen ticket is reported while the dialog's
        // fields still hold the selection.
        view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
            .setOnClickListener {
                onSubmitPurchase()
                dismiss()
            }
        view.findViewById<ImageView>(R.id.dialog_select_ticket_for_purchase_close)
            .setOnClickListener {
                dismiss()
            }

        displayInstruction(view)
        onSelectTicket(view)
        return view
    }

    fun setOnSubmitPurchase(submitPurchase: SubmitPurchase) {
        this.submitPurchase = submitPurchase
    }

    private fun displayInstruction(view: View) {
        // Any other value, including a missing key, falls through to the unlimited-upload texts.
        if (arguments.getString("SELECT_PURCHASE") == "PURCHASE_SINGLE_UPLOAD") {
            isSingleUpload = true
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .setTitle("Single Upload")
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .displayDescriptionForSingleUpload()
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .displaySingleUploadAvatarImage()
            view.findViewById<SelectTicketInstructionComponent>(R.id.dialog_select_ticket_for_purchase_content)
                .displayPurchaseSingleTicketInstruction()
            // This initial label matches the VIP default of isVip, so button and flag agree before
            // any web option is tapped.
            view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                .setText(R.string.single_ticket_vip)
        } else {
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .setTitle("Unlimited Upload")
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .displayUnlimitedUploadAvatarImage()
            view.findViewById<SelectTicketInstructionComponent>(R.id.dialog_select_ticket_for_purchase_content)
                .displayPurchaseUnlimitedTicketInstruction()
            view.findViewById<DialogPurchaseTitleComponent>(R.id.dialog_select_ticket_for_purchase_title)
                .displayDescriptionForUnlimitedUpload()
            view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                .setText(R.string.unlimited_vip_ticket)
        }
    }

    // Registers the "standard" and "vip" JavaScript bridges used by the instruction page
    private fun onSelectTicket(view: View) {
        // Each bridge is registered under its own name, so a page reaches them as window.standard
        // and window.vip; pages loaded after this call see them.
        onSingleStandardSelected(view)
        onSingleVIPSelected(view)
    }

    private fun onSingleVIPSelected(view: View) {
        view.findViewById<SelectTicketInstructionComponent>(R.id.dialog_select_ticket_for_purchase_content)
            .webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun performClick() {
                Log.d("SingleUpload", "VIP")
                // The flag is updated on the bridge thread right away, so a purchase tapped after
                // this reads VIP even before the posted relabel runs.
                isVip = true
                // The bridge runs on a background thread; the button text changes on the main one.
                view.post {
                    if (isSingleUpload) {
                        view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                            .setText(R.string.single_ticket_vip)
                    } else {
                        view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                            .setText(R.string.unlimited_ticket_vip)
                    }
                }
            }
        }, "vip")
    }

    private fun onSingleStandardSelected(view: View) {
        view.findViewById<SelectTicketInstructionComponent>(R.id.dialog_select_ticket_for_purchase_content)
            .webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun performClick() {
                Log.d("SingleUpload", "standard")
                // Same flow as the VIP bridge: the flag turns false at once and the label switches
                // to the matching standard text.
                isVip = false
                // The bridge runs on a background thread; the button text changes on the main one.
                view.post {
                    if (isSingleUpload) {
                        view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                            .setText(R.string.single_ticket_standard)
                    } else {
                        view.findViewById<TextView>(R.id.dialog_select_ticket_for_purchase_purchase)
                            .setText(R.string.unlimited_ticket_standard)
                    }
                }
            }
        }, "standard")
    }

    /**
     * The mode picks the purchase type ("inapp" for single, "subs" for unlimited) and isVip picks
     * the tier; for example, single upload with standard tapped sends
     * "single_upload_standard_ticket_production" with "inapp".
     */
    private fun onSubmitPurchase() {
        if (isSingleUpload) {
            if (isVip) {
                submitPurchase.onPurchase(
                    "single_upload_vip_ticket_production",
                    "inapp"
                )
            } else {
                submitPurchase.onPurchase(
                    "single_upload_standard_ticket_production",
                    "inapp"
                )
            }
        } else {
            if (isVip) {
                submitPurchase.onPurchase(
                    "unlimited_upload_vip_ticket_production",
                    "subs"
                )
            } else {
                submitPurchase.onPurchase(
                    "unlimited_upload_standard_ticket_production",
                    "subs"
                )
            }
        }
    }


    /**
     * Receives the chosen product id and purchase type when the user confirms.
     */
    interface SubmitPurchase {
        fun onPurchase(sku: String, purchaseType: String)
    }
}
