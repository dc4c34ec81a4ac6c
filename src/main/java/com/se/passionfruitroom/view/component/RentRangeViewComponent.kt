/*
 * Wraps a SimpleRangeView from an inflated layout, plus two text labels for the ends of the range.
 * Each of the two preset methods resets the bar's count and stretches the selection over the whole
 * range. min and max then read the selected start and end back, and rangeBar hands out the bar
 * itself for callers that need direct access.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R
import kotlinx.android.synthetic.main.view_rent_range_component.view.*
import me.bendik.simplerangeview.SimpleRangeView

class RentRangeViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_rent_range_component, this, true)
    }

    fun setVietNamRentPrice() {
        // Setting start to 0 and end equal to count selects the whole range, which drops any
        // earlier selection.
        view_rent_rate_value_range_bar.start = 0
        view_rent_rate_value_range_bar.count = 101
        view_rent_rate_value_range_bar.end = 101
    }

    fun setThaiRentPrice() {
        view_rent_rate_value_range_bar.start = 0
        view_rent_rate_value_range_bar.count = 100000
        view_rent_rate_value_range_bar.end = 100000
    }

    val min
        get() = view_rent_rate_value_range_bar.start

    val max
        get() = view_rent_rate_value_range_bar.end

    fun rangeBar(): SimpleRangeView {
        return view_rent_rate_value_range_bar
    }

    fun setMinUnit(minimum: String) {
        view_rent_rate_value_minimum.text = minimum
    }

    fun setMaxUnit(maximum: String) {
        view_rent_rate_value_maximum.text = maximum
    }
}
