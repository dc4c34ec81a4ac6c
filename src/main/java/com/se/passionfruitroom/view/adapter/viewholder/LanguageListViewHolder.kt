/*
 * Shows a language as a flag image and reports taps on that flag with the whole LanguageData
 * through OnItemClick.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.LanguageData

class LanguageListViewHolder(
    private val view: View,
    private val itemClick: LanguageListViewHolder.OnItemClick
): RecyclerView.ViewHolder(view) {

    fun bind(langData: LanguageData) {
        // langData.flag must be a drawable resource id. 0 sets no image.
        view.findViewById<ImageView>(R.id.adapter_language_flag).setImageResource(langData.flag)

        view.findViewById<ImageView>(R.id.adapter_language_flag).setOnClickListener {
            itemClick.onLanguageSelectionItemClick(langData)
        }
    }

    interface OnItemClick {
        fun onLanguageSelectionItemClick(langData: LanguageData)
    }
}
