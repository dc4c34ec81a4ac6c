/*
 * Forms one title-and-description row. Construction inflates the row layout into this view, and
 * the setters replace each text, so the row shows whatever was set last.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class ContactInfoItemComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0) : RelativeLayout(context, attrs,  defStyle,  defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_contact_info_item, this, true)
    }

    /**
     * Like setContent, this looks the view up on every call and needs its id to exist in the
     * inflated layout.
     */
    fun setTitle(title: String) {
        (findViewById<TextView>(R.id.component_contact_info_title)).text = title
    }

    fun setContent(content: String) {
        (findViewById<TextView>(R.id.component_contact_info_description)).text = content
    }

}
