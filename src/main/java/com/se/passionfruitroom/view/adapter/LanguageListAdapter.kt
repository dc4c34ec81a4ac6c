/*
 * Binds LanguageData entries to RecyclerView rows, one row per list element, in list order.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.LanguageData
import com.se.passionfruitroom.view.adapter.viewholder.LanguageListViewHolder

class LanguageListAdapter(private val list: List<LanguageData>, private val itemClick: LanguageListViewHolder.OnItemClick) : RecyclerView.Adapter<LanguageListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_language, parent, false)
        // Every holder gets the same itemClick instance, so one listener receives clicks from all
        // rows.
        return LanguageListViewHolder(view,itemClick)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: LanguageListViewHolder, position: Int) {
        // Holders are reused, so bind runs again for each new position and must overwrite all of
        // the row's content.
        holder.bind(list[position])
    }
}
