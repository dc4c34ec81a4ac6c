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
    fun getDistrictList(): Observable<MutableList<PlaceSearchVO>?>

    // Get Place List
    fun getPlaceListBy(type: String): Observable<MutableList<PlaceSearchVO>?>

    // transform DistrictList to PlaceSearchVO
    fun convertDistrictListDataToPlaceSearchVO(districtList: MutableList<DistrictData>): MutableList<PlaceSearchVO>

    // transform PlaceSearchList to PlaceSearchVO
    fun convertPlaceSearchDataToPlaceSearchVO(placeSearchList: MutableList<PlaceSearchData>): MutableList<PlaceSearchVO>

    // getter of current language
    fun getCurrentLang(): Observable<String?>

}
