/*
 * Inflates the map search bar layout and exposes its six icon buttons (metro, district, mall,
 * school, mart and own location) as ImageView properties, so the hosting screen can attach click
 * listeners. The component itself keeps no state and handles no clicks.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class MapSearchComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {



    init {
        LayoutInflater.from(context).inflate(R.layout.component_map_search, this, true)
    }

    /**
     * Every getter here calls findViewById on each access instead of caching the view, so repeated
     * reads return the same inflated child.
     */
    val metro: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_metro)
    }

    val searchDistrict: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_district)
    }

    val searchMall: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_mall)
    }

    val searchSchool: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_school)
    }

    val searchMart: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_mart)
    }

    /**
     * Maps to the component_map_search_gps view in the layout.
     */
    val myLocation: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_search_gps)
    }


}
