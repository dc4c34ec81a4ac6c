/*
 * Wraps one row view of a language list in a RecyclerView holder.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

class SelectedLanguageListViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(langCode: String) {

    }
}
