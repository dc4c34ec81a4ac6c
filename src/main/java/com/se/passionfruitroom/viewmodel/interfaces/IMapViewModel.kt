/*
 * Loads map data for an integer district id and emits location updates as MapLocationVO values.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.MapLocationVO
import com.se.passionfruitroom.viewmodel.vo.MapVO
import io.reactivex.Observable

interface IMapViewModel {
    fun getLocationDataByDistrictId(districtId: Int): Observable<MapVO>
    fun updateLocation() : Observable<MapLocationVO>
}
