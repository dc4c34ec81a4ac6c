/*
 * Wraps room detail requests: loading a room by id, fetching a translation of it for a language
 * code, and setting a favorite from a map of string params. Each call creates its own ApiHelper
 * client and returns the API's Observable untouched.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IRoomDetailRepository
import com.se.passionfruitroom.model.response.FavoriteResponse
import com.se.passionfruitroom.model.response.RoomDetailResponseData
import com.se.passionfruitroom.model.response.TranslatedRoomDetailResponse

import io.reactivex.Observable

class RoomDetailRepository : IRoomDetailRepository{
    override fun requestSetFavorite(params: Map<String, String>): Observable<FavoriteResponse> {
        return ApiHelper.create().requestSetFavorite(params)
    }

    override fun requestRoomDetailInfo(roomId: Int): Observable<RoomDetailResponseData> {
        return ApiHelper.create().requestRoomDetail(roomId)
    }

    override fun requestTranslate(roomId: Int, langCode: String): Observable<TranslatedRoomDetailResponse> {
        return ApiHelper.create().requestRoomTranslation(roomId,langCode)
    }
}
