/*
 * Declares a map search screen that fetches places, shows MapSearchData suggestions and looks up
 * geocodes by district id.
 */
package com.se.passionfruitroom.view.activity.interfaces

import com.se.passionfruitroom.model.data.MapSearchData

interface IMapSearchActivity {

    fun getPlaceList()

    fun displaySearchSuggestionList(list: List<MapSearchData>)

    fun getGeoCodeListByDistrictId()

    fun initItemClick()

}
