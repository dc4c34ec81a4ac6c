/*
 * Looks up places by keyword, taking the request parameters as a string map.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.MapSearchResponseData
import io.reactivex.Observable

interface IMapSearchRepo{
    fun requestPlaceByKeyword(params: Map<String, String>): Observable<MapSearchResponseData>
}
