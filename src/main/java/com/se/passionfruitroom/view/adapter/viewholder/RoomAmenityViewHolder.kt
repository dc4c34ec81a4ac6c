/*
 * Renders one amenity row with its name and an icon, and forwards taps on the row to OnItemClick
 * with the bound AmenityData.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData

import org.jetbrains.anko.imageResource

class RoomAmenityViewHolder(val view: View, val itemClick: OnItemClick) : RecyclerView.ViewHolder(view) {

    interface OnItemClick {
        fun onAmenityItemClick(amenityData: AmenityData)
    }

    fun bind(amenityData: AmenityData) {
        view.findViewById<TextView>(R.id.adapter_room_amenity_name).text = amenityData.name
        view.setOnClickListener { itemClick.onAmenityItemClick(amenityData) }

        // displayingOnly wins over active: such an amenity always shows displayingImage, and only
        // otherwise does active choose between activeImageId and unActiveImageId. Every path sets
        // the image, so a recycled row never keeps the previous icon.
        if ((amenityData.displayingOnly)) {
            view.findViewById<ImageView>(R.id.adapter_room_amenity_image).imageResource = amenityData.displayingImage
        } else {
            if ((amenityData.active)) view.findViewById<ImageView>(R.id.adapter_room_amenity_image).imageResource = amenityData.activeImageId
            else view.findViewById<ImageView>(R.id.adapter_room_amenity_image).imageResource = amenityData.unActiveImageId
        }
    }
}
