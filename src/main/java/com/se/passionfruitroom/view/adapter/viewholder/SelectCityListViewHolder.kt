/*
 * Binds one city choice row. It highlights the row when the city is selected, shows the city's
 * icon and name, and sends taps on the row to the adapter's OnItemClickListener with the bound
 * SelectCityData.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.view.adapter.SelectCityListAdapter

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageResource

class SelectCityListViewHolder(
    val view: View,
    private val itemClickListener: SelectCityListAdapter.OnItemClickListener
) : RecyclerView.ViewHolder(view) {

    /**
     * Looked up once when the holder is created; each bind then finds the child views inside this
     * layout.
     */
    private val container = view.findViewById<View>(R.id.adapter_select_city_layout) as RelativeLayout

    fun bind(selectData: SelectCityData) {
        // Both branches set the background, so a recycled row switches between light grey and
        // white to match the current isSelected.
        if (selectData.isSelected) {
            container.findViewById<RelativeLayout>(R.id.adapter_select_city_container).backgroundColorResource = R.color.colorLighterGrey
        } else {
            container.findViewById<RelativeLayout>(R.id.adapter_select_city_container).backgroundColorResource = R.color.colorWhite
        }

        container.findViewById<ImageView>(R.id.adapter_select_city_icon).imageResource = selectData.imageId
        container.findViewById<TextView>(R.id.adapter_select_city_title).text = selectData.name

        container.setOnClickListener {
            itemClickListener.onItemClick(selectData)

        }
    }
}
