/*
 * Relays range slider changes to an area component, writing the start and end values, each with
 * the area unit appended, as its minimum and maximum labels.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.text.Html

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.UsableAreaViewComponent

import me.bendik.simplerangeview.SimpleRangeView

class UsableRangeOnChange(val context: Context, private val usableAreaViewComponent: UsableAreaViewComponent) : SimpleRangeView.OnChangeRangeListener {
    override fun onRangeChanged(rangeView: SimpleRangeView, start: Int, end: Int) {
        setUnit(start, end)
    }

    fun setUnit(minValue: Int, maxValue: Int) {
        // The unit resource is parsed as HTML so its markup renders instead of showing literally.
        usableAreaViewComponent.setMinUnit("$minValue "+Html.fromHtml(context.getString(R.string.area_unit)))
        usableAreaViewComponent.setMaxUnit("$maxValue "+Html.fromHtml(context.getString(R.string.area_unit)))
    }
}
