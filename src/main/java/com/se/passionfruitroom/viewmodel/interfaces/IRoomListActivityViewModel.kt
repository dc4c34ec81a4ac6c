/*
 * Supplies a geocode for the room list screen as RoomListActivityVO values.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.RoomListActivityVO
import io.reactivex.Observable

interface IRoomListActivityViewModel {

    fun getGeoCode(): Observable<RoomListActivityVO>

}
