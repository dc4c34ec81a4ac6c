/*
 * Turns repository place and district lookups into PlaceSearchVO lists for a search screen. Metro
 * places use the fixed Thailand city code. Other place types and districts first read the stored
 * city code from reactive shared preferences, and districts also read the stored latitude and
 * longitude. Each stored value then feeds a repository request through concatMap. Both converters
 * map data rows one-to-one, in input order, into PlaceSearchVO.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.model.data.PlaceSearchData
import com.se.passionfruitroom.model.repo.PlaceSearchListRepository
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.viewmodel.interfaces.IPlaceSearchViewModel
import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO
import io.reactivex.Observable

class PlaceSearchViewModel(val rxSharedPreferences: RxSharedPreferences): IPlaceSearchViewModel{
    /**
     * Emits the stored "CURRENT_LANGUAGE", or an empty string when none is stored.
     */
    override fun getCurrentLang(): Observable<String> = rxSharedPreferences.getString("CURRENT_LANGUAGE", "")

    /**
     * Place rows supply no third value, so that VO argument is always an empty string. An empty
     * input list yields an empty list.
     */
    override fun convertPlaceSearchDataToPlaceSearchVO(placeSearchList: List<PlaceSearchData>): List<PlaceSearchVO> =
        ArrayList<PlaceSearchVO>().apply {
            placeSearchList.forEach { add(
                PlaceSearchVO(it.id, it.title, "", it.latitude, it.longitude)
            ) }
        }

    /**
     * The type check is an exact, case-sensitive match. For example, "metro" calls
     * getPlaceBy(CITY_CODE_THAILAND, "metro"), while "subway" reads CITY_CODE and then calls
     * getPlaceBy(code, "subway").
     */
    override fun getPlaceListBy(type: String): Observable<List<PlaceSearchVO>> {
        // A new repository is created on every call, so no state is shared between requests.
        val placeSearchListRepository: PlaceSearchListRepository = PlaceSearchListRepository()

        return if (type == "metro") placeSearchListRepository.getPlaceBy(LocationPref.CITY_CODE_THAILAND, type).map { convertPlaceSearchDataToPlaceSearchVO(it.list) }
        else rxSharedPreferences.getInt("CITY_CODE", 0).concatMap {
            placeSearchListRepository.getPlaceBy(it, type).map { placeSearchData -> convertPlaceSearchDataToPlaceSearchVO(placeSearchData.list) }
        }
    }

    /**
     * Uses the same one-to-one mapping as the place converter, but passes the district's
     * englishName as the third VO argument.
     */
    override fun convertDistrictListDataToPlaceSearchVO(districtList: List<DistrictData>): List<PlaceSearchVO> =
        ArrayList<PlaceSearchVO>().apply {
            districtList.forEach { add(
                PlaceSearchVO(it.idx, it.name, it.englishName, it.lat, it.lng)
            ) }
        }

    /**
     * Every district request also carries the fixed arguments 1 and "", whatever the stored city
     * or location.
     */
    override fun getDistrictList(): Observable<List<PlaceSearchVO>> {
        val cityCodeObservable = rxSharedPreferences.getInt("CITY_CODE", 0)
        val latitudeObservable = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val longitudeObservable = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")
        val placeSearchListRepository = PlaceSearchListRepository()

        // Nested concatMap runs one district request per emission of each preference, so a later
        // change to city or location queues another request after the current one finishes. A
        // location not stored yet is sent as 0.0, the app's "no location" value.
        return cityCodeObservable.concatMap { cityCode ->
            longitudeObservable.concatMap { longitude ->
                val longitudeValue = longitude.toDoubleOrNull() ?: 0.0
                latitudeObservable.concatMap { latitude ->
                    placeSearchListRepository.getDistrict(
                        cityCode, 1, "",
                        longitudeValue, latitude.toDoubleOrNull() ?: 0.0).map { districtListData ->
                        convertDistrictListDataToPlaceSearchVO(districtListData.districtList)
                    }
                }
            }
        }
    }

}
