/*
 * Wraps a SimpleRangeView and two text labels used to choose a usable-area range.
 * setDefaultUsableArea resets the bar. getMin and getMax read its current start and end, and
 * rangeBar exposes the bar itself. Every accessor looks the bar up by id again instead of caching
 * it.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R
import kotlin.jvm.JvmOverloads
import me.bendik.simplerangeview.SimpleRangeView

class UsableAreaViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {

        LayoutInflater.from(context).inflate(R.layout.view_usable_area_component, this, true)
    }

    fun setDefaultUsableArea(){
        // Resets the bar to span 0 to 500 with a count of 500.
        this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar).start = 0
        this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar).count = 500
        this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar).end = 500
    }

    fun getMin() = this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar).start
    fun getMax() = this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar).end

    /**
     * Changes only the label text; the bar's values are unaffected.
     */
    fun setMinUnit(unit:String){
        this.findViewById<TextView>(R.id.view_usable_min).text = unit
    }

    fun setMaxUnit(unit:String){
        this.findViewById<TextView>(R.id.view_usable_max).text = unit
    }

    fun rangeBar() = this.findViewById<SimpleRangeView>(R.id.view_usable_area_range_bar)
}
