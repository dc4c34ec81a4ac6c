/*
 * Fetches a room's details by id, sets a favorite from string parameters, and requests a
 * translated room detail for a language code.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.FavoriteResponse
import com.se.passionfruitroom.model.response.RoomDetailResponseData
import com.se.passionfruitroom.model.response.TranslatedRoomDetailResponse
import io.reactivex.Observable

interface IRoomDetailRepository {
    fun requestRoomDetailInfo(roomId: Int): Observable<RoomDetailResponseData>
    fun requestSetFavorite(params: Map<String, String>): Observable<FavoriteResponse>
    /**
     * langCode is a String here, while IDistrictListRepository takes an Int language code.
     */
    fun requestTranslate(roomId: Int, langCode: String): Observable<TranslatedRoomDetailResponse>
}
