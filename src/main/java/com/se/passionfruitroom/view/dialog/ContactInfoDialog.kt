/*
 * Shows a cancelable dialog of contact details: name, phone number, address, website, description
 * and a logo image. The caller puts the values into the fragment's arguments under the
 * companion-object keys. onCreateView inflates the layout over a transparent window, and
 * onViewCreated then labels each row from string resources and fills it from those arguments.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.ContactInfoItemComponent

class ContactInfoDialog : DialogFragment() {

    /**
     * Each view field is found through the fragment's root view on first access and then stays
     * cached, so none may be read before onCreateView has returned the layout.
     */
    private val name: ContactInfoItemComponent by lazy {
        view.findViewById<ContactInfoItemComponent>(R.id.dialog_contact_info_name)
    }
    private val phoneNumber: ContactInfoItemComponent by lazy {
        view.findViewById<ContactInfoItemComponent>(R.id.dialog_contact_info_phone_number)
    }
    private val address: ContactInfoItemComponent by lazy {
        view.findViewById<ContactInfoItemComponent>(R.id.dialog_contact_info_address)
    }
    private val website: ContactInfoItemComponent by lazy {
        view.findViewById<ContactInfoItemComponent>(R.id.dialog_contact_info_website)
    }
    private val companyIcon: SimpleDraweeView by lazy {
        view.findViewById<SimpleDraweeView>(R.id.dialog_contact_info_icon)
    }
    private val description: TextView by lazy {
        view.findViewById<TextView>(R.id.dialog_contact_info_description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Makes the dialog window's own background transparent so that only the inflated layout is
        // drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true
        return inflater.inflate(R.layout.dialog_contact_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        name.setTitle(getString(R.string.account_name))
        phoneNumber.setTitle(getString(R.string.account_phone_number))
        address.setTitle(getString(R.string.account_address))
        website.setTitle(getString(R.string.account_website))

        // Without arguments only the row titles appear; each content value is read under the same
        // key the caller used.
        if (arguments != null) {
            name.setContent(arguments!!.getString(NAME))
            phoneNumber.setContent(arguments!!.getString(PHONE_NUMBER))
            address.setContent(arguments!!.getString(ADDRESS))
            website.setContent(arguments!!.getString(WEBSITE))
            description.text = arguments!!.getString(DESCRIPTION)

            val logo = arguments!!.getString(LOGO)
            // An empty logo string falls back to the bundled app icon; any other value is handed
            // to the drawee view as an image URI to load.
            if (logo.isEmpty()) {
                companyIcon.setActualImageResource(R.drawable.ic_app_icon)
            } else {
                companyIcon.setImageURI(arguments!!.getString(LOGO))
            }
        }
    }

    /**
     * Keys shared with callers for putting the contact values into the arguments bundle.
     */
    companion object {
        const val NAME = "NAME"
        const val PHONE_NUMBER = "PHONE_NUMBER"
        const val ADDRESS = "ADDRESS"
        const val WEBSITE = "WEBSITE"
        const val LOGO = "LOGO"
        const val DESCRIPTION = "DESCRIPTION"
    }
}
