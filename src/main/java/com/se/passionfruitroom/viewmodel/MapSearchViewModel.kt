/*
 * Turns stored location preferences into a coordinate value and sends keyword place searches to
 * the repository. searchPlace puts its three arguments into a keyed request map and unwraps the
 * response into a result list.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.MapSearchData
import com.se.passionfruitroom.model.repo.MapSearchRepo
import com.se.passionfruitroom.viewmodel.interfaces.IMapSearchViewModel
import com.se.passionfruitroom.viewmodel.vo.MapSearchVO
import io.reactivex.Observable

//TODO: data 제거, vo로 변환하기
class MapSearchViewModel(private val rxSharedPreferences: RxSharedPreferences) : IMapSearchViewModel{
    override fun getCurrentGeoCode(): Observable<MapSearchVO> {
        val lat = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val lng = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")
        return lat.concatMap {
            lng.map { lng ->
                MapSearchVO(it.toDouble(), lng.toDouble())
            }
        }
    }

    override fun searchPlace(
        address: String,
        lat: String,
        lng: String
    ): Observable<List<MapSearchData>> {

        val requestBody = mapOf("KEYWORD" to address,
            "CAMERA_PROJECTION_LAT" to lat,
            "CAMERA_PROJECTION_LNG" to lng)

        return MapSearchRepo().requestPlaceByKeyword(requestBody)
            .map { it.mapSearchData }
    }
}
