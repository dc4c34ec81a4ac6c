/*
 * Declares a place search screen that loads districts, or places by type, and shows PlaceSearchVO
 * results along with an isGetPlace flag.
 */
package com.se.passionfruitroom.view.activity.interfaces

import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO

interface IPlaceSearchActivity {

    fun getDistrictList()

    fun getPlaceListBy(type: String)

    fun requestSearchBy(action: String)

    fun displayDataList(list: List<PlaceSearchVO>, isGetPlace: Boolean)

}
