/*
 * Renders DistrictData rows for a RecyclerView, passing the same language code and click callback
 * to every DistrictListViewHolder it creates.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.view.adapter.viewholder.DistrictListViewHolder

class DistrictListAdapter(private val list: List<DistrictData>, private val languageCode: String, private val itemClick: DistrictListViewHolder.OnItemClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_district_list, parent, false)

        return DistrictListViewHolder(itemView, languageCode, itemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The holder is declared as the generic ViewHolder, so this cast relies on onCreateViewHolder
     * only ever creating a DistrictListViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DistrictListViewHolder).bind(list[position])
    }
}
