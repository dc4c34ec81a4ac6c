/*
 * Inflates the shared amenity layout into itself and fills its title and list. The room and
 * building setups take a fixed title string and a list from AmenityUtil. setAmenityList takes the
 * caller's list and leaves the title to setAmenityTitle. Every setup hides the list's progress
 * indicator before attaching the adapter.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder
import com.se.passionfruitroom.view.util.AmenityUtil

class AmenitiesComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_amenity, this, true)
    }

    /**
     * The title comes from a string resource and the items come from AmenityUtil. Item taps go to
     * itemClick through AmenityListAdapter.
     */
    fun setupRoomAmenityList(itemClick: RoomAmenityViewHolder.OnItemClick) {
        findViewById<TextView>(R.id.component_amenity_title).text = context.getString(R.string.room_amenities)

        // The progress indicator is turned off before the adapter is attached, so it does not stay
        // shown over a filled list.
        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .displayProgress(false)

        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .setRoomAmenityListAdapter(AmenityListAdapter(AmenityUtil.getRoomAmenityList(context), itemClick))
    }

    /**
     * Does the same as the room setup but with the building title and AmenityUtil's building list.
     * Both setups write to the same title view and list view.
     */
    fun setupBuildingAmenityList(itemClick: RoomAmenityViewHolder.OnItemClick) {
        findViewById<TextView>(R.id.component_amenity_title).text = context.getString(R.string.building_amenities)

        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .displayProgress(false)

        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .setRoomAmenityListAdapter(AmenityListAdapter(AmenityUtil.getBuildingAmenityList(context), itemClick))
    }

    fun setAmenityTitle(title: String) {
        findViewById<TextView>(R.id.component_amenity_title).text = title
    }

    /**
     * Does not change the title; call setAmenityTitle separately when the caller supplies its own
     * list.
     */
    fun setAmenityList(list : List<AmenityData>, itemClick: RoomAmenityViewHolder.OnItemClick) {
        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .displayProgress(false)
        findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
            .setRoomAmenityListAdapter(AmenityListAdapter(list, itemClick))
    }

    /**
     * Returns a nullable type because findViewById gives null if the layout has no view with that
     * id.
     */
    fun getAmenityList(): MyRecyclerViewComponent? = findViewById<MyRecyclerViewComponent>(R.id.component_room_amenity_list)
}
