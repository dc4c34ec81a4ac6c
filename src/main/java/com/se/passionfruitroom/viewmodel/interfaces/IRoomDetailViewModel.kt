/*
 * Declares room-detail loading, translation and favoriting. getRoomDetailId returns an Int
 * directly, while the other calls return streams.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.TranslatedRoomDetailData
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO
import io.reactivex.Observable

interface IRoomDetailViewModel {

    fun translate(roomId: Int, translateTo: String): Observable<TranslatedRoomDetailData>

    /**
     * Takes no room id, unlike translate and getRoomDetailInfo.
     */
    fun setFavorite(): Observable<Int>

    fun getRoomDetailId(): Int

    fun getCityCode(): Observable<Int>

    fun getRoomDetailInfo(roomId: Int): Observable<RoomDetailVO>

}
