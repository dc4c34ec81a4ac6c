package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.DistrictListRepository
import com.se.passionfruitroom.viewmodel.interfaces.IDistrictListViewModel
import com.se.passionfruitroom.viewmodel.vo.DistrictListVO

import io.reactivex.Observable

class DistrictListViewModel(private val rxSharedPreferences: RxSharedPreferences) : IDistrictListViewModel {

    override fun getDefaultDistrictListByLocation(reorder: Int, userId : String): Observable<DistrictListVO> {
        val districtListRepository = DistrictListRepository()
        val getCityCode = rxSharedPreferences.getInt("CITY_CODE", -1)
        val getLatitude = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val getLongitude = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")
        rxSharedPreferences.getString("CURRENT_LANGUAGE", "")
        // City, latitude and longitude are read in that order. Latitude and longitude are stored
        // as strings and converted to Double before the request; an empty one (nothing stored
        // yet) is sent as 0.0, the app's "no location" value. If the repository request fails,
        // it yields an empty district list instead of an error, so subscribers still get one
        // value.
        return getCityCode.concatMap { city ->
            getLatitude.concatMap { latitude ->
                getLongitude.concatMap { longitude ->
                    districtListRepository.getDefaultDistrictListByLocation(city, reorder, userId, latitude.toDoubleOrNull() ?: 0.0, longitude.toDoubleOrNull() ?: 0.0, 1).map { response ->  DistrictListVO(response.districtList)}
                        .onErrorReturn { DistrictListVO(districtList = emptyList()) }
                }
            }
        }
    }

}
