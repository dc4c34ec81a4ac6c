package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IMapSearchRepo
import com.se.passionfruitroom.model.response.MapSearchResponseData

import io.reactivex.Observable

/**
 * Forwards keyword place searches. The params are passed through as given.
 */
class MapSearchRepo : IMapSearchRepo {
    override fun requestPlaceByKeyword(params: Map<String, String>): Observable<MapSearchResponseData> {
        return ApiHelper.create().requestSearchPlace(params)
    }
}
