/*
 * Lists MapSearchData results in a RecyclerView, one row per element, with each row wired to the
 * itemSelected callback.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.MapSearchData
import com.se.passionfruitroom.view.adapter.viewholder.MapSearchPlaceViewHolder

class MapSearchPlaceAdapterList(val list: List<MapSearchData>, val itemSelected: MapSearchPlaceViewHolder.OnItemClick): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_map_search_place, parent, false)
        return MapSearchPlaceViewHolder(view, itemSelected)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MapSearchPlaceViewHolder).bind(list[position])
    }
}
