/*
 * Price display that inflates a value text and a currency text into itself and sets each one
 * separately. The currency TextView is also handed out so callers can style it directly.
 * RoomPriceComponent nests two of these and drives them through these methods.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find

/**
 * The four-argument super constructor used below exists only from API 21, which this annotation
 * declares.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class RoomPriceAndCurrencyComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_room_price_value_and_currency, this, true)
    }

    fun setValue(value: String) {
        find<TextView>(R.id.view_room_price_value_and_currency_value).text = value
    }

    fun setCurrency(currency: String) {
        find<TextView>(R.id.view_room_price_value_and_currency_currency).text = currency
    }

    fun getCurrencyText(): TextView = find<TextView>(R.id.view_room_price_value_and_currency_currency)
}
