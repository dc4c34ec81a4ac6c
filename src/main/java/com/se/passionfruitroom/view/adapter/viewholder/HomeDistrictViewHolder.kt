/*
 * Holds one row of the home district list. bind sets the name in the chosen language, sends taps
 * on the container to OnItemClickListener and makes the container background partly transparent.
 * onItemSelected and onItemClear switch the row background between grey and white, and dragIcon is
 * public so code outside can reach the handle view.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.adapter.util.ItemTouchHelperViewHolder
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.view.adapter.util.HomeDistrictListUtil

import org.jetbrains.anko.backgroundColorResource

class HomeDistrictViewHolder(
    val view: View,
    private val langCode: String,
    private val itemClickListener: OnItemClickListener
): RecyclerView.ViewHolder(view), ItemTouchHelperViewHolder {

    val dragIcon = view.findViewById<View>(R.id.adapter_home_district_drag_icon) as ImageView
    private val container = view.findViewById<View>(R.id.adapter_home_district_container) as RelativeLayout

    override fun onItemSelected() {
        view.backgroundColorResource = R.color.colorLighterGrey
    }

    override fun onItemClear() {
        view.backgroundColorResource = R.color.colorWhite
    }

    fun bind(districtData: DistrictData) {
        // Only the exact code "vi" shows the local name. Any other code, including an empty one,
        // shows englishName.
        when(langCode) {
            "vi" -> {
                container.findViewById<TextView>(R.id.adapter_home_district_name).text = districtData.name
            }
            else -> {
                container.findViewById<TextView>(R.id.adapter_home_district_name).text = districtData.englishName
            }
        }

        container.setOnClickListener {
            itemClickListener.onItemClick(districtData)
        }

        HomeDistrictListUtil.getHomeDistrictBanner()
        // 210 of 255 is about 82 percent opacity. The container needs a background in its layout,
        // or this call fails on null.
        container.background.setAlpha(210)
    }

    interface OnItemClickListener {
        fun onItemClick(districtData: DistrictData)
    }
}
