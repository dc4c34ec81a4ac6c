/*
 * Groups the price inputs of a room upload form into one vertical layout and exposes each input's
 * parsed value, emptiness check and view. Every getter and setter looks up an
 * UploadRoomPriceValueComponent child by ID on each call and delegates to it, so they only work
 * once init has inflated view_upload_room_price and that layout supplies all seven IDs. Two
 * helpers build currency-per-period label text from a city code and a language code.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref

/**
 * The four-argument LinearLayout constructor used here exists only from API 21, which is why the
 * class is limited to Lollipop.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class UploadRoomPriceComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyles: Int = 0) : LinearLayout(context, attrs, defStyle, defStyles) {

    //region Getter/Setter
    val usableArea: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_usable_area)

    /**
     * This is the only amount read as a Double, so a fractional area keeps its decimals; empty
     * text reads as 0.0.
     */
    val usableAreaValue: Double
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_usable_area).doubleValue

    /**
     * An empty field reads as 0, the same as a typed 0, so callers who need to tell them apart use
     * the matching isEmpty getter.
     */
    val rentByMonthValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_month).value

    val rentByWeekValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_week).value

    val rentByDayValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_day).value

    /**
     * These checks test the raw text, so they are true only when nothing at all is typed.
     */
    val isRentByMonthEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_month).isValueEmpty

    val isRentByWeekEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_week).isValueEmpty

    val isRentByDayEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_day).isValueEmpty

    val isDepositByMonthEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_month).isValueEmpty

    val isDepositByWeekEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_week).isValueEmpty

    val isDepositByDayEmpty: Boolean
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_day).isValueEmpty

    val depositByMonthValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_month).value

    val depositByWeekValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_week).value

    val depositByDayValue: Int
        get() = findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_day).value

    /**
     * These return the child views themselves, for callers that need more than the value, such as
     * updateCurrency or clear.
     */
    val rentByMonth: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_per_month)

    val rentByWeek: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_per_week)

    val rentByDay: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_per_day)

    val depositByMonth: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_deposit_per_month)

    val depositByWeek: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_deposit_per_week)

    val depositByDay: UploadRoomPriceValueComponent
        get() = findViewById(R.id.view_upload_room_deposit_per_day)
    //endregion

    init {
        // Attaching to this makes the inflated children direct descendants, which is what lets the
        // findViewById calls in every getter and setter resolve.
        LayoutInflater.from(context).inflate(R.layout.view_upload_room_price, this, true)
        orientation = LinearLayout.VERTICAL
    }

    //region Update value
    fun setRentByMonthValue(value: String) {
        // setValue parses the text as an Int first, so non-numeric input throws, and "0" or a
        // negative number leaves the field as it was.
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_month).setValue(value)
    }

    fun setRentByWeekValue(value: String) {
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_week).setValue(value)
    }

    fun setRentByDayValue(value: String) {
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_per_day).setValue(value)
    }

    /**
     * The deposit setters follow the same rules as the rent setters above.
     */
    fun setDepositMonthValue(value: String) {
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_month).setValue(value)
    }

    fun setDepositWeekValue(value: String) {
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_week).setValue(value)
    }

    fun setDepositDayValue(value: String) {
        findViewById<UploadRoomPriceValueComponent>(R.id.view_upload_room_deposit_per_day).setValue(value)
    }
    //endregion

    fun getRentCurrencyByMonth(cityCode: Int, languageCode: String): String {
        // City code 0 yields THB, any other code yields VND. An unlisted language code returns
        // an empty string rather than a fallback label.
        var currency = ""
        // For example, a Thailand city code with "ko" gives "THB/달", and with "fr" gives "".
        if (cityCode == LocationPref.CITY_CODE_THAILAND) {
            when (languageCode) {
                "en" -> currency = "THB/month"
                "vi" -> currency = "THB/tháng"
                "ko" -> currency = "THB/달"
                "th" -> currency = "THB/เดือน"
            }
        } else {
            // Every city code other than Thailand falls into this branch and gets the VND label.
            when (languageCode) {
                "en" -> currency = "VND/month"
                "vi" -> currency = "VND/tháng"
                "ko" -> currency = "VND/달"
                "th" -> currency = "VND/เดือน"
            }
        }

        return currency
    }

    /**
     * Mirrors the monthly helper with week labels, and likewise returns an empty string for a
     * language outside the four listed.
     */
    fun getRentCurrencyByWeek(cityCode: Int, languageCode: String): String {
        var currency = ""
        if (cityCode == LocationPref.CITY_CODE_THAILAND) {
            when (languageCode) {
                "en" -> currency = "THB/week"
                "vi" -> currency = "THB/tuần"
                "ko" -> currency = "THB/주"
                "th" -> currency = "THB/สัปดาห์"
            }
        } else {
            when (languageCode) {
                "en" -> currency = "VND/week"
                "vi" -> currency = "VND/tuần"
                "ko" -> currency = "VND/주"
                "th" -> currency = "VND/สัปดาห์"
            }
        }

        return currency
    }
}
