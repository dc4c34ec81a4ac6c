/*
 * Shows PlaceSearchVO results. The lang and isGetPlace values fixed at construction go to each
 * holder when it is created, not on each bind, so they apply to every row for the adapter's
 * lifetime.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.PlaceSearchViewHolder
import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO

class PlaceSearchListAdapter(val list: List<PlaceSearchVO>, val lang: String, val isGetPlace: Boolean, private val itemClick: PlaceSearchViewHolder.OnItemClick) : RecyclerView.Adapter<PlaceSearchViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceSearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_place_search, parent, false)
        return PlaceSearchViewHolder(view, lang, isGetPlace, itemClick)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: PlaceSearchViewHolder, position: Int) {
        // Only the item changes per bind, and the holder keeps the lang and isGetPlace it was
        // built with.
        holder.bind(list[position])
    }

}
