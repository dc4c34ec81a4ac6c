/*
 * Shows one place search result in a RecyclerView row, picking which name to display by language.
 * Taps on the row go to OnItemClick, so the caller receives the bound PlaceSearchVO.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO

class PlaceSearchViewHolder(
    val view: View,
    val lang: String,
    val isGetPlace: Boolean,
    val itemClick: OnItemClick
) : RecyclerView.ViewHolder(view) {

    interface OnItemClick {
        fun onItemClick(placeSearchVO: PlaceSearchVO)
    }

    /**
     * Only "vi" shows the local name. Any other language shows englishName, falling back to name
     * when englishName is empty.
     */
    fun bind(placeSearchVO: PlaceSearchVO) {
        if (lang == "vi") {
            view.findViewById<TextView>(R.id.adapter_place_search_name).text = placeSearchVO.name
        } else {
            if (placeSearchVO.englishName.isEmpty())
                view.findViewById<TextView>(R.id.adapter_place_search_name).text = placeSearchVO.name
            else
                view.findViewById<TextView>(R.id.adapter_place_search_name).text = placeSearchVO.englishName
        }
        view.setOnClickListener {
            itemClick.onItemClick(placeSearchVO)
        }
    }
}
