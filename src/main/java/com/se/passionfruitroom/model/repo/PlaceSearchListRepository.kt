/*
 * Looks up places by country code and type, and fetches districts near a location. Both calls go
 * through new ApiHelper clients and return their Observables unchanged.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IPlaceSearchListRepository
import com.se.passionfruitroom.model.response.LocationDistrictResponseData
import com.se.passionfruitroom.model.response.PlaceSearchResponseData

import io.reactivex.Observable

class PlaceSearchListRepository : IPlaceSearchListRepository {
    override fun getPlaceBy(countryCode: Int, type: String): Observable<PlaceSearchResponseData> {
        return ApiHelper.create().requestSearchPlaceBy(countryCode, type)
    }

    override fun getDistrict(countryCode: Int,
                             reorder : Int,
                             userId: String,
                             longitude: Double,
                             latitude: Double): Observable<LocationDistrictResponseData> {
        // longitude is declared before latitude but is passed after it, matching the
        // latitude-first order of requestLocationDistrict. The language code is always 1 here,
        // whereas DistrictListRepository lets the caller choose it.
        return ApiHelper.create().requestLocationDistrict(countryCode, reorder, userId, latitude, longitude, 1)
    }
}
