/*
 * Fetches the district list for a location by passing every argument straight to a new ApiHelper
 * client, with no caching, checks or mapping of the result.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IDistrictListRepository
import com.se.passionfruitroom.model.response.LocationDistrictResponseData

import io.reactivex.Observable

class DistrictListRepository : IDistrictListRepository {
    override fun getDefaultDistrictListByLocation(countryCode: Int,
                                                  reorder : Int,
                                                  userId: String,
                                                  latitude: Double,
                                                  longitude: Double,
                                                  langCode: Int): Observable<LocationDistrictResponseData> {
        // Arguments are passed in declaration order, latitude before longitude.
        // PlaceSearchListRepository.getDistrict declares longitude first but calls this same
        // request in this order, with the language code fixed to 1.
        return ApiHelper.create().requestLocationDistrict(countryCode, reorder, userId, latitude, longitude, langCode)
    }
}
