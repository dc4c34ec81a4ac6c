/*
 * Declares location lookup, city-change handling and opening the district or room list fragments.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IHomeListFragment {
    fun getLocation()
    fun onCityChanged()
    fun openDistrictListFragment()
    fun openRoomListFragment()
}
