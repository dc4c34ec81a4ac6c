/*
 * Forms a district picker row. The inflated layout holds one TextView, which getChooseDistrict
 * returns directly and whose text setSelectedDistrict replaces.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class DistrictSearchComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0) : RelativeLayout(context, attrs,  defStyle,  defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_district_search, this, true)
    }

    /**
     * Returns the live view rather than its text, so any change a caller makes to it shows at
     * once.
     */
    fun getChooseDistrict(): TextView {
        return findViewById(R.id.component_district_search_choose_district) as TextView
    }

    fun setSelectedDistrict(district: String) {
        (findViewById<TextView>(R.id.component_district_search_choose_district)).text = district
    }

}
