/*
 * Shows one home-owner phone number with a horizontal strip of flags for the languages tied to it.
 * bind sets the number and sends taps on it to OnItemClick. It then turns each code in
 * data.selectedLang into a LanguageData with a flag drawable. Each bind puts a new layout manager
 * and a new LanguageListAdapter on the nested RecyclerView, so a recycled row shows only the
 * current phone's languages.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.LanguageData
import com.se.passionfruitroom.model.data.PhoneData
import com.se.passionfruitroom.view.adapter.LanguageListAdapter

class HomeOwnerPhoneListViewHolder(
    private val view: View,
    private val itemClick: OnItemClick
): RecyclerView.ViewHolder(view) {

    fun bind(data: PhoneData) {
        view.findViewById<TextView>(R.id.adapter_home_owner_phone_phone).text = data.phoneNumber
        view.findViewById<TextView>(R.id.adapter_home_owner_phone_phone).setOnClickListener {
            itemClick.onPhoneSelected(data)
        }

        // One span laid out horizontally gives a single row of flags that scrolls sideways.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)

        val selectedLangList = mutableListOf<LanguageData>()
        // Order and duplicates in selectedLang carry through, so ["ko", "ko"] shows two Korean
        // flags. An empty list leaves the strip empty.
        for (langCode in data.selectedLang) {
            // The code fills both text fields and the id is always 0. For example "ja" gives (0,
            // "ja", "ja", ic_flag_balloon_ja).
            val langData = LanguageData(
                0,
                langCode,
                langCode,
                when (langCode) {
                    "vi" -> {
                        R.drawable.ic_flag_balloon_vi
                    }
                    "en" -> {
                        R.drawable.ic_flag_balloon_en
                    }
                    "ja" -> {
                        R.drawable.ic_flag_balloon_ja
                    }
                    "ko" -> {
                        R.drawable.ic_flag_balloon_ko
                    }
                    "fr" -> {
                        R.drawable.ic_flag_balloon_fr
                    }
                    "es" -> {
                        R.drawable.ic_flag_balloon_es
                    }
                    "th" -> {
                        R.drawable.ic_flag_balloon_th
                    }
                    "zh" -> {
                        R.drawable.ic_flag_balloon_zh
                    }
                    else -> {
                        // Codes outside the eight listed get 0, which names no drawable, so their
                        // flag cell has no image.
                        0
                    }
                }
            )
            selectedLangList.add(langData)
        }

        val adapter = LanguageListAdapter(
                selectedLangList,
                object : LanguageListViewHolder.OnItemClick {
                    // Left empty, so tapping a flag in this strip does nothing.
                    override fun onLanguageSelectionItemClick(langData: LanguageData) {}
            }
        )
        view.findViewById<RecyclerView>(R.id.adapter_home_owner_phone_lang_list).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.adapter_home_owner_phone_lang_list).adapter = adapter
    }

    interface OnItemClick {
        fun onPhoneSelected(data: PhoneData)
    }
}
