/*
 * Shows one district name in a list and reports which district was tapped through OnItemClick.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DistrictData

class DistrictListViewHolder (
    val view: View,
    private val languageCode: String,
    private val itemClick: DistrictListViewHolder.OnItemClick
): RecyclerView.ViewHolder(view){

    fun bind(districtData: DistrictData) {
        view.findViewById<TextView>(R.id.adapter_district_list_district).text = districtData.name

        // Only the name text is clickable, not the whole row.
        view.findViewById<TextView>(R.id.adapter_district_list_district).setOnClickListener {
            itemClick.onItemClick(districtData)
        }
    }

    interface OnItemClick {
        fun onItemClick(districtData: DistrictData)
    }
}
