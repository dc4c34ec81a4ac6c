/*
 * Rent row that shows either a please-contact message or a block holding two nested
 * RoomPriceAndCurrencyComponent children, one for a localized price and one for USD, plus an
 * optional divider. The setters forward value and currency to the matching child by id. The
 * getters expose those children's currency TextViews for restyling. Showing the message only
 * toggles visibility, so prices set earlier stay in their views and reappear when the message is
 * hidden again.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.se.passionfruitroom.R

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoomPriceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_price_component, this, true)
        // Applied after the super constructor has read attrs, so this overrides any orientation
        // given in XML.
        orientation = LinearLayout.HORIZONTAL
    }

    fun getPleaseContactText(): TextView = find<TextView>(R.id.view_room_price_component_please_contact)

    /**
     * The two views are toggled as a pair. True shows the message and collapses the price block,
     * false does the reverse, so exactly one of them is visible afterwards.
     */
    fun displayPleaseContactMessage(isVisible: Boolean) {
        if (isVisible) {
            find<TextView>(R.id.view_room_price_component_please_contact).visibility = View.VISIBLE
            find<LinearLayout>(R.id.view_room_price_value_currency_content).visibility = View.GONE
        } else {
            find<TextView>(R.id.view_room_price_component_please_contact).visibility = View.GONE
            find<LinearLayout>(R.id.view_room_price_value_currency_content).visibility = View.VISIBLE
        }
    }

    fun displayDivider(isVisible: Boolean) {
        if (isVisible) {
            find<View>(R.id.view_room_price_rent_divider).visibility = View.VISIBLE
        } else {
            find<View>(R.id.view_room_price_rent_divider).visibility = View.GONE
        }
    }

    fun getLocalizedCurrencyTextView(): TextView {
        return find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_localize).getCurrencyText()
    }

    fun getUsdCurrencyTextView(): TextView {
        return find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_usd).getCurrencyText()
    }

    /**
     * Writes only to the child with id view_room_price_rent_in_localize. setUsdPriceValue mirrors
     * this for the USD child, so the two prices never share a view.
     */
    fun setLocalizePriceValue(value: String, currency: String) {
        find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_localize).setValue(value)
        find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_localize).setCurrency(currency)
    }

    fun setUsdPriceValue(value: String, currency: String) {
        find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_usd).setValue(value)
        find<RoomPriceAndCurrencyComponent>(R.id.view_room_price_rent_in_usd).setCurrency(currency)
    }

}
