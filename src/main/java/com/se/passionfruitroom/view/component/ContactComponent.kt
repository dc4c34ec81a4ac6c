/*
 * Inflates a contact layout into this RelativeLayout and exposes its call, chat and SMS icons to
 * callers, with each getter looking its view up again on every read.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class ContactComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0) : RelativeLayout(context, attrs,  defStyle,  defStyleRes) {

    init {
        // Passing true attaches the inflated children directly under this view, and the getters'
        // lookups depend on that.
        LayoutInflater.from(context).inflate(R.layout.component_contact, this, true)
    }

    val phoneCall: ImageView get() {
        // The cast throws if the layout has no view with this id, so the getters depend on the
        // layout's ids.
        return findViewById(R.id.component_contact_phone_call) as ImageView
    }

    val chat: ImageView get() {
        return findViewById(R.id.component_contact_phone_chat) as ImageView
    }

    val sms: ImageView get() {
        return findViewById(R.id.component_contact_phone_sms) as ImageView
    }

}
