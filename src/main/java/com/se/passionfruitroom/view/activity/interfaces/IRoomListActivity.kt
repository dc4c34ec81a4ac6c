/*
 * Declares a room list screen that reads a district id, shows the district name, opens its rooms
 * and sets up sorting.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface IRoomListActivity {

    fun onBack()

    fun initSortingPopup()

    fun initItemClick()

    fun getDistrictId()

    fun setDistrictName(district: String)

    fun openRoomList(districtId: Int)

}
