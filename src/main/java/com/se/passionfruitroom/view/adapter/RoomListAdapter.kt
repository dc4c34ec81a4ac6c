/*
 * Shows RoomData rows, building each holder with the adapter's lang and click listener.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.RoomData
import com.se.passionfruitroom.view.adapter.viewholder.RoomListViewHolder

/**
 * The list is a public MutableList, so callers can add or remove rooms in place. The view changes
 * only after they call one of RecyclerView's notify methods.
 */
class RoomListAdapter(val list: MutableList<RoomData>, private val lang: String, private val itemClick: RoomListViewHolder.OnItemClickListener) : RecyclerView.Adapter<RoomListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomListViewHolder {
        val view  = LayoutInflater.from(parent.context).inflate(R.layout.adapter_room_list, parent, false)
        return RoomListViewHolder(view, lang, itemClick)
    }

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(holder: RoomListViewHolder, position: Int) {
        holder.bind(list[position])
    }
}
