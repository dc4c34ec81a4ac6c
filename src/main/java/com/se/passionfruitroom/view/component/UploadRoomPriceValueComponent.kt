/*
 * A single numeric input row, with a DecimalEditText for the amount beside a TextView for the
 * currency label, laid out horizontally. The getters trim the text and strip commas before
 * parsing, and treat empty text as zero. The setters write only positive numbers, and clear is the
 * way to empty the field. The hint can be set from a layout attribute.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.se.passionfruitroom.R

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class UploadRoomPriceValueComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyles: Int = 0): LinearLayout(context, attrs, defStyle, defStyles) {

    //region Getter/Setter
    val value: Int
        get() = if (TextUtils.isEmpty(findViewById<DecimalEditText>(R.id.upload_room_value).text)) 0
        else Integer.parseInt(findViewById<DecimalEditText>(R.id.upload_room_value).text!!.trim().toString().replace(",", ""))

    /**
     * For example, "1,250.5" becomes 1250.5. Text with a fractional part can only be read through
     * this getter, because value parses with Integer.parseInt.
     */
    val doubleValue: Double
        get() = if (TextUtils.isEmpty(findViewById<DecimalEditText>(R.id.upload_room_value).text)) 0.0
        else java.lang.Double.parseDouble(findViewById<DecimalEditText>(R.id.upload_room_value).text!!.trim().toString().replace(",", ""))

    val isValueEmpty: Boolean
        get() = TextUtils.isEmpty(findViewById<DecimalEditText>(R.id.upload_room_value).text)
    //endregion

    init {
        LayoutInflater.from(context).inflate(R.layout.view_upload_room_price_value, this, true)
        orientation = LinearLayout.HORIZONTAL

        // attrs is null when the view is created in code, and then the hint from the inflated
        // layout is left as it is.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.upload_room_price_value_and_currency,
                    0,
                    0)

            // Reads the attribute at index 2 of the styleable and falls back to the default hint
            // string when it is not set.
            val hint = resources.getText(typedArray.getResourceId(2,
                    R.string.upload_room_price_value_hint_def))

            val value = findViewById<DecimalEditText>(R.id.upload_room_value)

            value.hint = hint

            // TypedArray instances are pooled, so this one is returned once the hint has been
            // read.
            typedArray.recycle()
        }
    }

    fun updateCurrency(currency: String) {
        val tvCurrency = findViewById<TextView>(R.id.upload_room_currency)
        tvCurrency.text = currency
    }

    //region Update value
    fun setValue(value: String) {
        // Non-numeric or empty text throws NumberFormatException, and 0 or a negative number
        // leaves the current text unchanged.
        if (Integer.parseInt(value) > 0)
            findViewById<DecimalEditText>(R.id.upload_room_value).setText(value)
    }

    fun clear() = findViewById<DecimalEditText>(R.id.upload_room_value).setText("")

    fun setDoubleValue(value: String) {
        // For example, "0" or "-1.5" leaves the field as it is, while "12.5" is written.
        if (!(java.lang.Double.parseDouble(value) <= 0))
            findViewById<DecimalEditText>(R.id.upload_room_value).setText(value)
    }
    //endregion
}
