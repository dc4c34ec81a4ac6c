package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

/**
 * Row of map search shortcuts; each getter returns its icon so the host can attach click handling.
 */
class MapSearchComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {



    init {
        LayoutInflater.from(context).inflate(R.layout.component_map_search, this, true)
    }

    fun getMetro(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_metro)
    }

    fun getSearchDistrict(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_district)
    }

    fun getSearchMall(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_mall)
    }

    fun getSearchSchool(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_school)
    }

    fun getSearchMart(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_mart)
    }

    /**
     * Icon for the GPS or current-location action.
     */
    fun getMyLocation(): ImageView {
        return findViewById<ImageView>(R.id.component_map_search_gps)
    }


}
