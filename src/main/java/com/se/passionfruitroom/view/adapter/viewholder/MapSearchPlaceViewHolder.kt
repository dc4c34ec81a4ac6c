/*
 * Shows the name of one map search suggestion. Tapping anywhere on the row passes that
 * MapSearchData to OnItemClick.onSuggestionSelected.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.MapSearchData

class MapSearchPlaceViewHolder(
    private val view: View,
    private val itemSelectedListener: OnItemClick
): RecyclerView.ViewHolder(view) {

    fun bind(item: MapSearchData) {
        view.findViewById<TextView>(R.id.adapter_map_search_place_name).text = item.name
        view.setOnClickListener {
            itemSelectedListener.onSuggestionSelected(item)
        }
    }

    interface OnItemClick {
        fun onSuggestionSelected(location: MapSearchData)
    }
}
