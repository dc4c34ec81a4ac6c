/*
 * Backs one room's detail screen and holds the room id it was constructed with. Detail loading,
 * translation and favorite toggling each build a fresh RoomDetailRepository per call. translate
 * and getRoomDetailInfo take the room id as a parameter, whereas setFavorite uses the held roomId.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.TranslatedRoomDetailData
import com.se.passionfruitroom.model.repo.RoomDetailRepository
import com.se.passionfruitroom.viewmodel.interfaces.IRoomDetailViewModel
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO
import io.reactivex.Observable

class RoomDetailViewModel(
    private val roomId: Int,
    private val rxSharedPreferences: RxSharedPreferences
): IRoomDetailViewModel{
    /**
     * Emits -1 when no city code is stored; the map leaves each value unchanged.
     */
    override fun getCityCode(): Observable<Int> = rxSharedPreferences.getInt("CITY_CODE", -1).map { it }

    override fun getRoomDetailId(): Int = this.roomId


    override fun translate(roomId: Int, translateTo: String): Observable<TranslatedRoomDetailData> = RoomDetailRepository().requestTranslate(roomId, translateTo)
        .map { TranslatedRoomDetailData(
            it.translatedDetailData.title,
            it.translatedDetailData.description,
            it.translatedDetailData.labelData
        ) }

    /**
     * Builds the VO from the first entry of roomDetailData only. With an empty list the map
     * throws, and the stream ends in error.
     */
    override fun getRoomDetailInfo(roomId: Int): Observable<RoomDetailVO> = RoomDetailRepository().requestRoomDetailInfo(roomId)
        .map { RoomDetailVO(it.roomDetailData[0]) }

    override fun setFavorite(): Observable<Int> {
        val roomDetailRepository = RoomDetailRepository()

        // Both ids are sent as strings under USER_IDX and RIDX, so a missing user id is sent as
        // "-1". The stream emits the response's bookmark value.
        return rxSharedPreferences.getInt("USER_ID", -1)
            .concatMap { userId ->
                roomDetailRepository.requestSetFavorite(mapOf("USER_IDX" to userId.toString(), "RIDX" to roomId.toString())).map { it.bookmark }
            }
    }
}
