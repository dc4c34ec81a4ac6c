package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.model.data.PlaceSearchData
import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO
import io.reactivex.Observable

/**
 * Contract for place search, which feeds both districts and places into one shared view object.
 */
interface IPlaceSearchViewModel {

    // Get District List
    fun getDistrictList(): Observable<List<PlaceSearchVO>>

    // Get Place List
    fun getPlaceListBy(type: String): Observable<List<PlaceSearchVO>>

    // transform DistrictList to PlaceSearchVO
    fun convertDistrictListDataToPlaceSearchVO(districtList: List<DistrictData>): List<PlaceSearchVO>

    // transform PlaceSearchList to PlaceSearchVO
    fun convertPlaceSearchDataToPlaceSearchVO(placeSearchList: List<PlaceSearchData>): List<PlaceSearchVO>

    // getter of current language
    fun getCurrentLang(): Observable<String>

}
