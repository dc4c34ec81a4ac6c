/*
 * Custom RelativeLayout that inflates the price filter layout into itself. It sets the title and
 * description text, and reads back whatever the DecimalEditText value field currently holds.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class FilterPriceItemComponent
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_filter_price, this, true)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.component_filter_price_title).text = title
    }

    fun setDescription(description: String) {
        findViewById<TextView>(R.id.component_filter_price_description).text = description
    }

    // Returns the raw typed text without parsing it, so an empty field gives an empty string.
    fun getValue() : String {
        return findViewById<DecimalEditText>(R.id.component_filter_price_value).editableText.toString()
    }

}
