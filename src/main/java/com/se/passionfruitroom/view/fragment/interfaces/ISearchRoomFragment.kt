/*
 * Declares a room search form: amenity lists, rent and usable ranges, bed and bath selection, then
 * validation before building a search request.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface ISearchRoomFragment {
    fun initItemClick()
    fun search()
    fun createSearchRequest()
    fun isValidForSearch(): Boolean
    fun onDistrictSelected()
    fun setupBuildingAmenityList()
    fun setupRoomAmenityList()
    fun initRentRange()
    fun initUsableRange()
    fun setupBedRoomSelection()
    fun setupBathRoomSelection()
}
