/*
 * Row for a map search suggestion that shows only the item's name; the text view is looked up
 * again on every bind.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.MapSearchData

class SearchSuggestionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: MapSearchData) {
        view.findViewById<TextView>(R.id.adapter_search_suggestion_name).text = item.name
    }
}
