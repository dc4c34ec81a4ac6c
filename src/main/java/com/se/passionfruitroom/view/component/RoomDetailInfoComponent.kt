/*
 * Builds a room detail panel of five labelled rows and a nested price block, all from one inflated
 * layout. Construction fills each row's title from a string resource. The translated-title setters
 * can later replace those titles, and the content setters fill each row's description. Each setter
 * only forwards a string to one RoomDetailInfoItemComponent, and the price block is reached
 * through roomPriceInfo rather than wrapped here.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R
import kotlinx.android.synthetic.main.component_room_detail_info.view.*

class RoomDetailInfoComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    // The layout must be inflated into this view first, because the synthetic row references below
    // look up children of this view.
    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_detail_info, this, true)

        component_detail_info_listing_code.setTitle(
            title = context.getString(R.string.listing_code)
        )

        component_detail_info_listing_property_type.setTitle(
            title = context.getString(R.string.property_type)
        )

        component_detail_info_listing_bedroom.setTitle(
            title = context.getString(R.string.bedroom)
        )

        component_detail_info_listing_bathroom.setTitle(
            title = context.getString(R.string.bathroom)
        )

        component_detail_info_listing_usable_area.setTitle(
            title = context.getString(R.string.usable_area)
        )
    }

    // Replaces the default title set during construction; whichever title was set last stays
    // shown.
    fun setListingCodeTranslatedTitle(translated: String) {
        component_detail_info_listing_code.setTitle(title = translated)
    }

    fun setPropertyTypeTranslatedTitle(translated: String) {
        component_detail_info_listing_property_type.setTitle(title = translated)
    }

    fun setBedroomTranslatedTitle(translated: String) {
        component_detail_info_listing_bedroom.setTitle(title = translated)
    }

    fun setBathroomTranslatedTitle(translated: String) {
        component_detail_info_listing_bathroom.setTitle(title = translated)
    }

    fun setUsableTranslatedTitle(translated: String) {
        component_detail_info_listing_usable_area.setTitle(title = translated)
    }

    fun setListingCodeContent(listingCode: String) {
        component_detail_info_listing_code.setDescription(listingCode)
    }

    fun setPropertyType(propertyType: String) {
        component_detail_info_listing_property_type.setDescription(propertyType)
    }

    fun setBedRoom(bedroom: String) {
        component_detail_info_listing_bedroom.setDescription(bedroom)
    }

    fun setUsableArea(usableArea: String) {
        component_detail_info_listing_usable_area.setDescription(usableArea)
    }

    fun setBathRoom(bathroom: String) {
        component_detail_info_listing_bathroom.setDescription(bathroom)
    }

    // Exposes the nested price view, so callers fill its rent and deposit rows on it directly.
    val roomPriceInfo: RoomDetailPriceComponent get() {
        return component_detail_info_room_price
    }
}
