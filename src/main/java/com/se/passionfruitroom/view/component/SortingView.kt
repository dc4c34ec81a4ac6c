/*
 * Offers four sort options as a vertical list inflated from the sorting layout and reports which
 * one is tapped. Nothing responds until create is called with a callback. Each tap then paints
 * that option bright blue, resets the other three to white and passes the option's localized label
 * to the callback. The background color is the only record of the current choice, and no option is
 * highlighted at first.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.se.passionfruitroom.R

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SortingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyles: Int = 0
): LinearLayout(context, attrs, defStyle, defStyles) {
    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_sorting, this, true)
        // Set after inflation so the inflated rows stack vertically inside this LinearLayout.
        orientation = VERTICAL
    }

    /**
     * Calling create again replaces all four listeners, so only the latest callback receives
     * selections.
     */
    fun create(itemSelected: OnItemSelected){
        // Every listener below follows the same pattern: highlight its own row, whiten the other
        // three, then report. The callback gets display text such as the distance_from_me string,
        // so a caller comparing it must use the same string resource in the same locale.
        findViewById<TextView>(R.id.dialog_sorting_near_me).setOnClickListener {
            findViewById<TextView>(R.id.dialog_sorting_near_me).setBackgroundColor(resources.getColor(R.color.colorBrightBlue))
            findViewById<TextView>(R.id.dialog_sorting_low_to_high).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_high_to_low).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_recent).setBackgroundColor(resources.getColor(R.color.colorWhite))
            itemSelected.onSelected(context.getString(R.string.distance_from_me))
        }

        findViewById<TextView>(R.id.dialog_sorting_low_to_high).setOnClickListener {
            findViewById<TextView>(R.id.dialog_sorting_low_to_high).setBackgroundColor(resources.getColor(R.color.colorBrightBlue))
            findViewById<TextView>(R.id.dialog_sorting_near_me).setBackgroundColor(resources.getColor(
                R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_high_to_low).setBackgroundColor(resources.getColor(
                R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_recent).setBackgroundColor(resources.getColor(
                R.color.colorWhite))
            itemSelected.onSelected(context.getString(R.string.low_to_high))

        }

        findViewById<TextView>(R.id.dialog_sorting_high_to_low).setOnClickListener {
            findViewById<TextView>(R.id.dialog_sorting_low_to_high).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_near_me).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_high_to_low).setBackgroundColor(resources.getColor(
                R.color.colorBrightBlue))
            findViewById<TextView>(R.id.dialog_sorting_recent).setBackgroundColor(resources.getColor(R.color.colorWhite))
            itemSelected.onSelected(context.getString(R.string.high_to_low))

        }

        // Tapping a row that is already highlighted repaints it and reports it again, as with the
        // other three.
        findViewById<TextView>(R.id.dialog_sorting_recent).setOnClickListener {
            findViewById<TextView>(R.id.dialog_sorting_recent).setBackgroundColor(resources.getColor(
                R.color.colorBrightBlue))
            findViewById<TextView>(R.id.dialog_sorting_low_to_high).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_near_me).setBackgroundColor(resources.getColor(R.color.colorWhite))
            findViewById<TextView>(R.id.dialog_sorting_high_to_low).setBackgroundColor(resources.getColor(
                R.color.colorWhite))
            itemSelected.onSelected(context.getString(R.string.recent_upload))

        }
    }

    /**
     * Receives the chosen option's label from the string resources, not an index or enum.
     */
    interface OnItemSelected {
        fun onSelected(item: String)
    }
}
