/*
 * Shows the header of a purchase dialog whose avatar and description switch between two modes. The
 * single-upload methods show a home-owner icon and text, and the unlimited-upload methods show an
 * agent icon and text. Callers pick one pair, but nothing ties the avatar to the description, so
 * each view shows whatever was set on it last.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class DialogPurchaseTitleComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_dialog_purchase_ticket_title, this, true)
    }

    fun setTitle(title: String) {
        (findViewById<TextView>(R.id.component_dialog_purchase_ticket_title_title)).text = title
    }

    /**
     * Swaps only the avatar drawable. The matching description method must also be called, or the
     * two views can disagree.
     */
    fun displaySingleUploadAvatarImage() {
        (findViewById<ImageView>(R.id.component_dialog_purchase_ticket_title_avatar)).setImageResource(R.drawable.ic_user_home_owner)
    }

    fun displayUnlimitedUploadAvatarImage() {
        (findViewById<ImageView>(R.id.component_dialog_purchase_ticket_title_avatar)).setImageResource(R.drawable.ic_user_agent)
    }

    fun displayDescriptionForSingleUpload() {
        (findViewById<TextView>(R.id.component_dialog_purchase_ticket_title_description)).text = "I am home owner"
    }

    fun displayDescriptionForUnlimitedUpload() {
        (findViewById<TextView>(R.id.component_dialog_purchase_ticket_title_description)).text = "I am a professional"
    }

}
