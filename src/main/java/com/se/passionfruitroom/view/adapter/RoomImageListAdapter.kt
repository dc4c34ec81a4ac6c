/*
 * Shows a list of image strings in a RecyclerView, passing each element as-is to
 * RoomImageListViewHolder.bind. Its rows have no click callback.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.RoomImageListViewHolder

/**
 * An empty list gives zero rows, and the row count is the list size at each getItemCount call.
 */
class RoomImageListAdapter(val list: List<String>) : RecyclerView.Adapter<RoomImageListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomImageListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_room_image_list, parent, false)
        return RoomImageListViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RoomImageListViewHolder, position: Int) {
        holder.bind(list[position])
    }

}
