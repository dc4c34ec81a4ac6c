/*
 * Shows a set of building-type items inflated from a layout and reports the chosen one as an
 * integer code. Construction inflates the layout and then gives every item its title, inactive
 * icon and click handler, so the layout must contain each id looked up here. A click goes through
 * a highlight method, which reads the shared selection flags and calls the set...Active methods
 * that keep each flag and its item's icon in step. Through clicks, at most one item is selected at
 * a time. Callers read the choice with getSelectedBuildingType and restore one with
 * setSelectedBuilding or displayAllApartment.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class BuildingTypeVietNamComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * One flag per item, true while that item shows as selected. Only its matching set...Active
     * method writes each flag, except isAllSelected, which displayAllApartment also writes.
     */
    private var isApartmentSelected = false
    private var isHouseSelected = false
    private var isVillaSelected = false
    private var isOfficetelSelected = false
    private var isServiceApartmentSelected = false
    private var isRoomSelected = false
    private var isOfficeSelected = false
    private var isAllSelected = false
    private var isCoWorkingSelected = false

    init {
        // Attaching the inflated children to this view lets the findViewById lookups below find
        // them. setupItem must run after this step, or every lookup comes back null and the calls
        // on it fail.
        LayoutInflater.from(context).inflate(R.layout.component_building_type_vietnam, this, true)
        setupItem()
    }

    /**
     * Each item starts with its plain icon, which matches the flags all starting false. The item
     * is looked up again for every call rather than kept in a field.
     */
    private fun setupItem() {
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_all).setTitle(context.getString(R.string.all))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_all).setImage(R.drawable.ic_roomtype_all)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_all).setOnClickListener {
            highlightAll()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_apartment).setImage(R.drawable.ic_roomtype_apartment)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_apartment).setTitle(context.getString(R.string.apartment))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_apartment).setOnClickListener {
            highlightApartment()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_house).setImage(R.drawable.ic_roomtype_house)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_house).setTitle(context.getString(R.string.house))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_house).setOnClickListener {
            highlightHouse()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_villa).setImage(R.drawable.ic_roomtype_villa)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_villa).setTitle(context.getString(R.string.villa))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_villa).setOnClickListener {
            highlightVilla()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_officetel).setImage(R.drawable.ic_roomtype_officetel)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_officetel).setTitle(context.getString(R.string.officetel))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_officetel).setOnClickListener {
            highlightOfficetel()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_service_apartment).setImage(R.drawable.ic_roomtype_service_apartment)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_service_apartment).setTitle(context.getString(R.string.service_apartment))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_service_apartment).setOnClickListener {
            highlightServiceApartment()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_room).setImage(R.drawable.ic_roomtype_room)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_room).setTitle(context.getString(R.string.room))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_room).setOnClickListener {
            highlightRoom()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_office).setImage(R.drawable.ic_roomtype_office)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_office).setTitle(context.getString(R.string.office))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_office).setOnClickListener {
            highlightOffice()
        }

        findViewById<RoomTypeItemComponent>(R.id.component_building_type_co_working).setImage(R.drawable.ic_co_working)
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_co_working).setTitle(context.getString(R.string.co_working_space))
        findViewById<RoomTypeItemComponent>(R.id.component_building_type_co_working).setOnClickListener {
            highlightCoWorkingSpace()
        }
    }

    /**
     * Toggles with exclusive selection. If All is not selected, it is activated and every other
     * item is cleared. Tapping All again only clears All, which leaves nothing selected. Every
     * highlight method below follows this pattern for its own item.
     */
    private fun highlightAll() {
        if (!isAllSelected) {
            setAllActive(true)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setAllActive(false)
        }
    }

    /**
     * Example: with House selected, tapping Apartment clears House and All and activates
     * Apartment, so getSelectedBuildingType returns 2. Tapping Apartment again leaves every flag
     * false, and the result falls back to 0.
     */
    private fun highlightApartment() {
        if (!isApartmentSelected) {
            setAllActive(false)
            setApartmentActive(true)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setApartmentActive(false)
        }
    }

    private fun highlightHouse() {
        if (!isHouseSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(true)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setHouseActive(false)
        }
    }

    private fun highlightVilla() {
        if (!isVillaSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(true)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setVillaActive(false)
        }
    }

    private fun highlightOfficetel() {
        if (!isOfficetelSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(true)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setOfficetelActive(false)
        }
    }

    private fun highlightServiceApartment() {
        if (!isServiceApartmentSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(true)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setServiceApartmentActive(false)
        }
    }

    private fun highlightRoom() {
        if (!isRoomSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(true)
            setOfficeActive(false)
            setCoWorkingActive(false)
        } else {
            setRoomActive(false)
        }
    }

    private fun highlightOffice() {
        if (!isOfficeSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(true)
            setCoWorkingActive(false)
        } else {
            setOfficeActive(false)
        }
    }

    /**
     * Clearing happens in the same order in every highlight method, one item at a time. Each call
     * only writes its own flag and icon, so the order of the calls does not change the final
     * state.
     */
    private fun highlightCoWorkingSpace() {
        if (!isCoWorkingSelected) {
            setAllActive(false)
            setApartmentActive(false)
            setHouseActive(false)
            setVillaActive(false)
            setOfficetelActive(false)
            setServiceApartmentActive(false)
            setRoomActive(false)
            setOfficeActive(false)
            setCoWorkingActive(true)
        } else {
            setCoWorkingActive(false)
        }
    }

    /**
     * Shows or hides the container that holds the All item and sets isAllSelected to match. It
     * does not change the All icon or the other items' flags. Hiding the container therefore also
     * removes All from what getSelectedBuildingType reports.
     */
    fun displayAllApartment(display: Boolean) {
        if (display) {
            isAllSelected = true
            findViewById<FrameLayout>(R.id.component_building_type_all_container).visibility =
                View.VISIBLE
        } else {
            isAllSelected = false
            findViewById<FrameLayout>(R.id.component_building_type_all_container).visibility =
                View.GONE
        }
    }

    /**
     * Each set...Active method keeps a flag paired with its icon: true shows the _active drawable
     * and false shows the plain one. Because of this, the highlight methods can call them in any
     * order without the flag and the image disagreeing.
     */
    private fun setHouseActive(active: Boolean) {
        if (active) {
            isHouseSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_house).setImage(R.drawable.ic_roomtype_house_active)
        } else {
            isHouseSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_house).setImage(R.drawable.ic_roomtype_house)
        }
    }

    private fun setVillaActive(active: Boolean) {
        if (active) {
            isVillaSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_villa).setImage(R.drawable.ic_roomtype_villa_active)
        } else {
            isVillaSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_villa).setImage(R.drawable.ic_roomtype_villa)
        }
    }

    private fun setOfficetelActive(active: Boolean) {
        if (active) {
            isOfficetelSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_officetel).setImage(R.drawable.ic_roomtype_officetel_active)
        } else {
            isOfficetelSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_officetel).setImage(R.drawable.ic_roomtype_officetel)
        }
    }

    private fun setServiceApartmentActive(active: Boolean) {
        if (active) {
            isServiceApartmentSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_service_apartment).setImage(R.drawable.ic_roomtype_service_apartment_active)
        } else {
            isServiceApartmentSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_service_apartment).setImage(R.drawable.ic_roomtype_service_apartment)
        }
    }

    private fun setRoomActive(active: Boolean) {
        if (active) {
            isRoomSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_room).setImage(R.drawable.ic_roomtype_room_active)
        } else {
            isRoomSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_room).setImage(R.drawable.ic_roomtype_room)
        }
    }

    private fun setOfficeActive(active: Boolean) {
        if (active) {
            isOfficeSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_office).setImage(R.drawable.ic_roomtype_office_active)
        } else {
            isOfficeSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_office).setImage(R.drawable.ic_roomtype_office)
        }
    }

    private fun setApartmentActive(active: Boolean) {
        if (active) {
            isApartmentSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_apartment).setImage(R.drawable.ic_roomtype_apartment_active)
        } else {
            isApartmentSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_apartment).setImage(R.drawable.ic_roomtype_apartment)
        }
    }

    private fun setCoWorkingActive(active: Boolean) {
        if (active) {
            isCoWorkingSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_co_working).setImage(R.drawable.ic_co_working_active)
        } else {
            isCoWorkingSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_co_working).setImage(R.drawable.ic_co_working)
        }
    }

    /**
     * Unlike displayAllApartment, this changes the All icon but leaves the container's visibility
     * alone.
     */
    private fun setAllActive(active: Boolean) {
        if (active) {
            isAllSelected = true
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_all).setImage(R.drawable.ic_roomtype_all_active)
        } else {
            isAllSelected = false
            findViewById<RoomTypeItemComponent>(R.id.component_building_type_all).setImage(R.drawable.ic_roomtype_all)
        }
    }

    /**
     * Checks the flags in a fixed order and returns the code of the first flag that is set. All
     * wins over every other item, then Room, Apartment, House, Villa, Office, Officetel, Service
     * Apartment and Co-working. Code 4 is never returned. When no flag is set, the result is 0,
     * the same code as All.
     */
    fun getSelectedBuildingType(): Int {
        var selectedBuildingType = 0
        if (isAllSelected) {
            selectedBuildingType = 0
        } else if (isRoomSelected) {
            selectedBuildingType = 1
        } else if (isApartmentSelected) {
            selectedBuildingType = 2
        } else if (isHouseSelected) {
            selectedBuildingType = 3
        } else if (isVillaSelected) {
            selectedBuildingType = 5
        } else if (isOfficeSelected) {
            selectedBuildingType = 6
        } else if (isOfficetelSelected) {
            selectedBuildingType = 7
        } else if (isServiceApartmentSelected) {
            selectedBuildingType = 8
        } else if (isCoWorkingSelected) {
            selectedBuildingType = 9
        }
        return selectedBuildingType
    }

    /**
     * Only turns on the flag and icon for the given code; it does not clear any other item.
     * Example: if Room is already selected, setSelectedBuilding(9) leaves both flags set, and
     * getSelectedBuildingType still returns 1. Code 0 goes through displayAllApartment, which
     * shows the All container and sets its flag but keeps the plain icon. Codes that are not
     * listed, such as 4 or any negative number, do nothing.
     */
    fun setSelectedBuilding(typeId: Int) {
        when (typeId) {
            0 -> {
                displayAllApartment(true)
            }
            1 -> {
                setRoomActive(true)
            }
            2 -> {
                setApartmentActive(true)
            }
            3 -> {
                setHouseActive(true)
            }

            5 -> {
                setVillaActive(true)
            }
            6 -> {
                setOfficeActive(true)
            }
            7 -> {
                setOfficetelActive(true)
            }
            8 -> {
                setServiceApartmentActive(true)
            }
            9 -> {
                setCoWorkingActive(true)
            }
        }
    }
}
