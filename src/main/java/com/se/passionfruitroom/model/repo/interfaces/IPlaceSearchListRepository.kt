/*
 * Looks up places by country code and type, and looks up districts by country, reorder value, user
 * and position.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.LocationDistrictResponseData
import com.se.passionfruitroom.model.response.PlaceSearchResponseData
import io.reactivex.Observable

interface IPlaceSearchListRepository {
    fun getPlaceBy(countryCode: Int, type: String): Observable<PlaceSearchResponseData>
    /**
     * Longitude comes before latitude here, which is the reverse of IDistrictListRepository, so
     * check the argument order at call sites.
     */
    fun getDistrict(
        countryCode: Int,
        reorder: Int,
        userId: String,
        longitude: Double,
        latitude: Double
    ): Observable<LocationDistrictResponseData>
}
