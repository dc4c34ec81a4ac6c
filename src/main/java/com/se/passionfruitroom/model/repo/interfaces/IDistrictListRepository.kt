/*
 * Fetches a district list from a country code, a reorder value, a user id, coordinates and a
 * language code, and emits it through an Observable.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.LocationDistrictResponseData
import io.reactivex.Observable

interface IDistrictListRepository {
    fun getDefaultDistrictListByLocation(
        countryCode: Int,
        reorder: Int,
        userId: String,
        latitude: Double,
        longitude: Double,
        langCode: Int
    ): Observable<LocationDistrictResponseData>
}
