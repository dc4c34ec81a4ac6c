/*
 * Lists SelectCityData entries and hands each holder the OnItemClickListener that this adapter
 * declares. The caller implements that listener, and its method takes a SelectCityData.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.view.adapter.viewholder.SelectCityListViewHolder

class SelectCityListAdapter(private val cityListSelection: List<SelectCityData>, private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<SelectCityListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCityListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_select_city, parent, false)
        return SelectCityListViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int {
        return cityListSelection.size
    }

    override fun onBindViewHolder(holder: SelectCityListViewHolder, position: Int) {
        holder.bind(cityListSelection[position])
    }

    /**
     * Returns the same list object the adapter renders, not a copy, unlike
     * PhoneListAdapter.getDataList.
     */
    fun getList(): List<SelectCityData> {
        return cityListSelection
    }

    /**
     * Implemented by the caller, and its only method takes one SelectCityData.
     */
    interface OnItemClickListener {
        fun onItemClick(selectCityData: SelectCityData)
    }
}
