package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IMapRepository
import com.se.passionfruitroom.model.response.MapResponseData

import io.reactivex.Observable

/**
 * Forwards map room queries. The params are passed through to the API as given.
 */
class MapRepository : IMapRepository {
    override fun requestRoomListForMap(params: Map<String, String>): Observable<MapResponseData> {
        return ApiHelper.create().requestRoomByDistrictForMap(params)
    }
}
