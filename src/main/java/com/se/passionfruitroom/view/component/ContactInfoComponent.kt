/*
 * Shows a contact's avatar and name. The layout is inflated once at construction, and the two
 * setters then write into its avatar and name views.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R

class ContactInfoComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0) : RelativeLayout(context, attrs,  defStyle,  defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_contact_info, this, true)
    }

    /**
     * The URL goes to Fresco's SimpleDraweeView, which fetches and displays the image itself
     * rather than this method doing it.
     */
    fun setLogo(imageUrl: String){
        (findViewById<SimpleDraweeView>(R.id.component_contact_info_avatar)).setImageURI(imageUrl)
    }

    fun setContactName(name: String){
        (findViewById<TextView>(R.id.component_contact_info_name)).text = name
    }

}
