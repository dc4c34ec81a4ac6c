/*
 * Binds one phone entry to a list row: it fills in the dial code and number, and sends taps on the
 * minus icon and on the number back through OnItemClick with the entry and its position. It also
 * builds a nested horizontal list of language flags from the entry's language codes. Each bind
 * call creates a new flag adapter and layout manager, so nothing carries over from the row's
 * previous entry.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.LanguageData
import com.se.passionfruitroom.view.adapter.LanguageListAdapter
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

class UserPhoneListViewHolder(private val view : View, private val onItemClick : OnItemClick) : RecyclerView.ViewHolder(view){

    /**
     * The listeners are set again on every bind, so a recycled row reports its current entry and
     * index, not the ones from its earlier use.
     */
    fun bind(phoneVO : PhoneVO, index : Int) {
        view.findViewById<TextView>(R.id.adapter_phone_list_area_code).text = phoneVO.dialCode
        view.findViewById<TextView>(R.id.adapter_phone_list_phone_number).text = phoneVO.phoneNumber

        view.findViewById<ImageView>(R.id.adapter_phone_list_minus).setOnClickListener {
            onItemClick.onRemovePhoneItem(phoneVO, index)
        }
        view.findViewById<TextView>(R.id.adapter_phone_list_phone_number).setOnClickListener {
            onItemClick.onUpdatePhoneItem(phoneVO, index)
        }

        // A span count of 1 with horizontal orientation puts the flags in one line that scrolls
        // sideways.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)

        // Each spoken language code gets its flag balloon; unknown codes get no icon
        val speakList = phoneVO.lang.map {
            // Each item passes 0 as the first argument and the code itself as both the second and
            // third. For example, lang ["en", "de"] gives an en flag item and a "de" item whose
            // icon id is 0.
            when(it) {
                "en" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_en)
                "es" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_es)
                "zh" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_zh)
                "fr" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_fr)
                "ja" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_ja)
                "ko" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_ko)
                "th" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_th)
                "vi" -> LanguageData(0, it, it, R.drawable.ic_flag_balloon_vi)
                else -> LanguageData(0, it, it, 0)
            }
        }

        // The click handler is empty, so tapping a flag in this row does nothing.
        val adapter = LanguageListAdapter(speakList, object : LanguageListViewHolder.OnItemClick{
            override fun onLanguageSelectionItemClick(langData: LanguageData) {
            }
        })
        // Setting both the layout manager and the adapter on each bind replaces whatever the
        // recycled row showed before.
        view.findViewById<RecyclerView>(R.id.adapter_phone_list_speak_list).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.adapter_phone_list_speak_list).adapter = adapter
    }

    /**
     * The row's owner implements this and receives the tapped entry together with the index given
     * to bind.
     */
    interface OnItemClick{
        fun onRemovePhoneItem(phoneVO: PhoneVO, index : Int)
        fun onUpdatePhoneItem(phoneVO: PhoneVO, index : Int)
    }
}
