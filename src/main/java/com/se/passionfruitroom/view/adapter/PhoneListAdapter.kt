/*
 * Displays PhoneVO entries as rows and gives each holder both the item and its position in the
 * list.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.UserPhoneListViewHolder
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

class PhoneListAdapter(private val list: List<PhoneVO>, private val onItemClick: UserPhoneListViewHolder.OnItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_phone_list, parent, false)
        return UserPhoneListViewHolder(view, onItemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UserPhoneListViewHolder).bind(list[position], position)
    }

    /**
     * Returns a new mutable copy of the list, so changes to the result never reach the rows this
     * adapter shows.
     */
    fun getDataList(): List<PhoneVO> {
        return list.toMutableList()
    }
}
