/*
 * Binds a list of AmenityData to RecyclerView rows inflated from adapter_room_amenity. Every
 * holder receives the same click callback.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder

class AmenityListAdapter(val list: List<AmenityData>, val itemClick: RoomAmenityViewHolder.OnItemClick) : RecyclerView.Adapter<RoomAmenityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomAmenityViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_room_amenity, parent, false)

        return RoomAmenityViewHolder(itemView, itemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RoomAmenityViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * Returns a new mutable copy, so changes made to the result neither alter the adapter's list
     * nor refresh the view.
     */
    fun getDataList () : MutableList<AmenityData> {
        return list.toMutableList()
    }
}
