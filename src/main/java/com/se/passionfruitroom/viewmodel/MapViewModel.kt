/*
 * Builds map-view values from stored preferences and repository responses.
 * getLocationDataByDistrictId combines the stored city code, the district id and fixed platform
 * and version fields into a request, then converts the first returned map entry into a MapVO.
 * updateLocation parses the stored latitude and longitude strings into a MapLocationVO.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.MapRepository
import com.se.passionfruitroom.viewmodel.interfaces.IMapViewModel
import com.se.passionfruitroom.viewmodel.vo.MapLocationVO
import com.se.passionfruitroom.viewmodel.vo.MapVO
import io.reactivex.Observable

class MapViewModel(val rxSharedPreferences: RxSharedPreferences) :
    IMapViewModel {
    private val IDX = "IDX"
    /**
     * Sent as the request key "COUNTRY"; the preference read below uses the key "CITY_CODE".
     */
    private val CITY_CODE = "COUNTRY"
    private val PLATFORM = "PLATFORM"
    private val VERSION_CODE = "VERSION_CODE"
    private val VERSION_NAME = "VERSION_NAME"
    private val DISTRICT = "DISTRICT"

    override fun getLocationDataByDistrictId(districtId: Int): Observable<MapVO> {
        // Defaults to -1 when no city code is stored, and that -1 is then sent unchanged in the
        // request.
        val cityCode = rxSharedPreferences.getInt("CITY_CODE", -1)
        val repo = MapRepository()
        return cityCode.concatMap {
            val params = mapOf(
                IDX to districtId.toString(),
                CITY_CODE to it.toString(),
                PLATFORM to "android",
                VERSION_CODE to 136.toString(),
                VERSION_NAME to "2.0.5"
            )
            repo.requestRoomListForMap(params).map {
                // Only the first element of mapData is read, so the response must hold at least
                // one entry.
                MapVO(
                    it.mapData[0].id,
                    it.mapData[0].name,
                    it.mapData[0].centerLat,
                    it.mapData[0].centerLng,
                    it.mapData[0].geoCode
                )
            }
        }
    }

    override fun updateLocation(): Observable<MapLocationVO> {
        val lat = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val lng = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")
        return lat.concatMap { latitude ->
            lng.map { longitude -> MapLocationVO(latitude.toDouble(), longitude.toDouble()) }
        }
    }

}
