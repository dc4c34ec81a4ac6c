/*
 * Shows six building-type choices, inflated from one layout, and makes them act as a single-choice
 * selector. setupItem gives each child item its icon and title. It also wires a click handler that
 * turns on the tapped item's flag and active icon and clears the other five through the matching
 * setters. Each setter keeps one Boolean field and one item's icon in step.
 * getSelectedBuildingType reads those flags back as an integer code for callers, so callers see
 * the flags, not the icons.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class BuildingTypeThailandComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * There is one selection flag per item, and all start false, so before any tap no flag is set
     * and getSelectedBuildingType falls through to its else branch.
     */
    private var isAllSelected: Boolean = false
    private var isCondoSelected: Boolean = false
    private var isHouseSelected: Boolean = false
    private var isApartmentSelected: Boolean = false
    private var isServiceApartmentSelected: Boolean = false
    private var isCoWorkingSelected: Boolean = false

    init {
        // Inflating with attach set to true adds the layout's children to this view. It must run
        // before setupItem, because every findViewById call in this class searches those children
        // and would find nothing earlier.
        LayoutInflater.from(context).inflate(
            R.layout.component_building_type_thailand, this, true
        )
        setupItem()
    }

    private fun setupItem() {
        val allType = this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_all)
        // Every item starts with its inactive icon, so none shows as active until the first tap,
        // even though the default result matches the all choice.
        allType.setImage(R.drawable.ic_roomtype_all)
        allType.setTitle(context.getString(R.string.all))
        // Every handler calls all six setters, one with true and five with false, so exactly one
        // flag is set after any tap. Adding an item means adding its setter call to every handler
        // here.
        allType.setOnClickListener {
            displayAll(true)
            setApartment(false)
            setCoWorkingActive(false)
            setHouseActive(false)
            setCondoActive(false)
            setServiceApartment(false)
        }

        val apartmentType =
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment)
        apartmentType.setImage(R.drawable.ic_roomtype_apartment)
        apartmentType.setTitle(context.getString(R.string.apartment))
        apartmentType.setOnClickListener {
            displayAll(false)
            setApartment(true)
            setCoWorkingActive(false)
            setHouseActive(false)
            setCondoActive(false)
            setServiceApartment(false)
        }

        val coWorkingType =
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_co_working)
        coWorkingType.setImage(R.drawable.ic_co_working)
        coWorkingType.setTitle(context.getString(R.string.co_working_space))
        coWorkingType.setOnClickListener {
            displayAll(false)
            setApartment(false)
            setCoWorkingActive(true)
            setHouseActive(false)
            setCondoActive(false)
            setServiceApartment(false)
        }

        val houseType = this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_house)
        houseType.setImage(R.drawable.ic_roomtype_house)
        houseType.setTitle(context.getString(R.string.house))
        houseType.setOnClickListener {
            displayAll(false)
            setApartment(false)
            setCoWorkingActive(false)
            setHouseActive(true)
            setCondoActive(false)
            setServiceApartment(false)
        }

        val serviceApartmentType =
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment_service)
        serviceApartmentType.setImage(R.drawable.ic_roomtype_service_apartment)
        serviceApartmentType.setTitle(context.getString(R.string.service_apartment))
        serviceApartmentType.setOnClickListener {
            displayAll(false)
            setApartment(false)
            setCoWorkingActive(false)
            setHouseActive(false)
            setCondoActive(false)
            setServiceApartment(true)
        }

        val condoType =
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_condo)
        // The condo item uses the room icon and title, and setCondoActive swaps between the
        // matching room drawables, so these must be changed together.
        condoType.setImage(R.drawable.ic_roomtype_room)
        condoType.setTitle(context.getString(R.string.room))
        condoType.setOnClickListener {
            displayAll(false)
            setApartment(false)
            setCoWorkingActive(false)
            setHouseActive(false)
            setCondoActive(true)
            setServiceApartment(false)
        }
    }

    /**
     * Unlike the other setters, this one is public. It changes only the all flag and icon and
     * leaves the other five as they are. Called with true, it makes getSelectedBuildingType return
     * 0 whatever else is set, since the all flag is checked first.
     */
    fun displayAll(isSelected: Boolean) {
        if (isSelected) {
            // The flag and the drawable are set in the same branch so that the stored state and
            // the shown icon agree. The item is looked up again on each call rather than kept in a
            // field.
            this.isAllSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_all)
                .setImage(R.drawable.ic_roomtype_all_active)
        } else {
            this.isAllSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_all)
                .setImage(R.drawable.ic_roomtype_all)
        }
    }

    /**
     * This follows the same pattern as displayAll for the house item, but it is private and only
     * driven by the click handlers.
     */
    private fun setHouseActive(isSelected: Boolean) {
        if (isSelected) {
            this.isHouseSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_house)
                .setImage(R.drawable.ic_roomtype_house_active)
        } else {
            this.isHouseSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_house)
                .setImage(R.drawable.ic_roomtype_house)
        }
    }

    private fun setCondoActive(isSelected: Boolean) {
        if (isSelected) {
            this.isCondoSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_condo)
                .setImage(R.drawable.ic_roomtype_room_active)
        } else {
            this.isCondoSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_condo)
                .setImage(R.drawable.ic_roomtype_room)
        }
    }

    private fun setCoWorkingActive(isSelected: Boolean) {
        if (isSelected) {
            this.isCoWorkingSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_co_working)
                .setImage(R.drawable.ic_co_working_active)
        } else {
            this.isCoWorkingSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_co_working)
                .setImage(R.drawable.ic_co_working)
        }
    }

    private fun setServiceApartment(isSelected: Boolean) {
        if (isSelected) {
            this.isServiceApartmentSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment_service)
                .setImage(R.drawable.ic_roomtype_service_apartment_active)
        } else {
            this.isServiceApartmentSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment_service)
                .setImage(R.drawable.ic_roomtype_service_apartment)
        }
    }

    /**
     * This is the apartment item's setter. Its id differs from the service apartment one only by a
     * suffix, so check both when editing.
     */
    private fun setApartment(isSelected: Boolean) {
        if (isSelected) {
            this.isApartmentSelected = true
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment)
                .setImage(R.drawable.ic_roomtype_apartment_active)
        } else {
            this.isApartmentSelected = false
            this.findViewById<RoomTypeItemComponent>(R.id.component_building_type_thai_apartment)
                .setImage(R.drawable.ic_roomtype_apartment)
        }
    }

    // 0 stands for all building types
    fun getSelectedBuildingType(): Int {
        // Flags are tested in a fixed order (all, condo, house, apartment, service apartment,
        // co-working), and the first true one decides the result. After taps only one flag is
        // true, so the order matters only when displayAll has set the all flag alongside another.
        // For example, after a tap on the house item only isHouseSelected is true, so the result
        // is 3.
        return when {
            this.isAllSelected -> {
                0
            }
            this.isCondoSelected -> {
                1
            }
            this.isHouseSelected -> {
                3
            }
            this.isApartmentSelected -> {
                2
            }
            this.isServiceApartmentSelected -> {
                8
            }
            this.isCoWorkingSelected -> {
                9
            }
            else -> {
                // This is reached when no flag is set, as before the first tap or after
                // displayAll(false) with nothing else selected. No selection therefore gives the
                // same 0 as choosing all.
                0
            }
        }
    }
}
