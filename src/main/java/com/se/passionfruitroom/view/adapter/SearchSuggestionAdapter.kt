/*
 * Shows MapSearchData as suggestion rows with no click callback, one row per element, in list
 * order.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.MapSearchData
import com.se.passionfruitroom.view.adapter.viewholder.SearchSuggestionViewHolder

class SearchSuggestionAdapter(val list: List<MapSearchData>) : RecyclerView.Adapter<SearchSuggestionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSuggestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_search_suggestion, parent, false)
        return SearchSuggestionViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SearchSuggestionViewHolder, position: Int) {
        // Each bind replaces the row content with the element at the current position, because
        // RecyclerView reuses holders as the list scrolls.
        holder.bind(list[position])
    }

}
