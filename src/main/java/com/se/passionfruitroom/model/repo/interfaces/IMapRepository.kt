/*
 * Requests map room data as an Observable, built from string-keyed request parameters.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.MapResponseData
import io.reactivex.Observable

interface IMapRepository {
    fun requestRoomListForMap(params: Map<String, String>): Observable<MapResponseData>
}
