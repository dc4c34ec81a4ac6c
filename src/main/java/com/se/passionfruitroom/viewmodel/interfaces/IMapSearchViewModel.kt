/*
 * Declares a geocode stream for the current position and a place search that emits a whole list of
 * MapSearchData at a time.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.MapSearchData
import com.se.passionfruitroom.viewmodel.vo.MapSearchVO
import io.reactivex.Observable

interface IMapSearchViewModel {

    fun getCurrentGeoCode() : Observable<MapSearchVO>

    /**
     * Latitude and longitude are strings.
     */
    fun searchPlace(address: String, lat: String, lng: String): Observable<List<MapSearchData>>

}
