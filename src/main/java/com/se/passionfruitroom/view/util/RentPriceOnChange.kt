/*
 * Listens to a rent range slider and rewrites the min and max labels of a RentRangeViewComponent
 * each time the range moves. The city code picks the format: the Thailand code gives thousands of
 * baht, any other code gives millions of dong.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.component.RentRangeViewComponent
import me.bendik.simplerangeview.SimpleRangeView

class RentPriceOnChange(
    val context: Context,
    val cityCode: Int,
    private val rentRangeViewComponent: RentRangeViewComponent
) : SimpleRangeView.OnChangeRangeListener {

    /**
     * Any city code other than CITY_CODE_THAILAND, including unknown ones, falls through to the
     * Vietnamese format.
     */
    override fun onRangeChanged(rangeView: SimpleRangeView, start: Int, end: Int) {
        // City code 0 is Bangkok
        if (cityCode == LocationPref.CITY_CODE_THAILAND) {
            calculateRentPriceForThai(start, end)
        } else {
            calculateRentPriceForVN(start, end)
        }
    }

    /**
     * The slider values are shown unscaled, with "M." marking millions: start 3, end 10 give
     * "3M.VND/" and "10M.VND/" followed by the localized month string.
     */
    fun calculateRentPriceForVN(minValue: Int, maxValue: Int) {
        rentRangeViewComponent.setMinUnit("$minValue" + "M." + "VND/" + context.getString(R.string.month))
        rentRangeViewComponent.setMaxUnit("$maxValue" + "M." + "VND/" + context.getString(R.string.month))
    }

    /**
     * Same layout with "K." marking thousands: start 5, end 20 give "5K.THB/" and "20K.THB/" plus
     * the month string.
     */
    fun calculateRentPriceForThai(minValue: Int, maxValue: Int) {
        rentRangeViewComponent.setMinUnit("$minValue" + "K." + "THB/" + context.getString(R.string.month))
        rentRangeViewComponent.setMaxUnit("$maxValue" + "K." + "THB/" + context.getString(R.string.month))
    }
}
