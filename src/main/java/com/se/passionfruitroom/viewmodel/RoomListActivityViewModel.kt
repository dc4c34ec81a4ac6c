/*
 * Pairs the stored latitude and longitude strings into a RoomListActivityVO for the room list
 * screen.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.viewmodel.interfaces.IRoomListActivityViewModel
import com.se.passionfruitroom.viewmodel.vo.RoomListActivityVO
import io.reactivex.Observable

class RoomListActivityViewModel(private val rxSharedPreferences: RxSharedPreferences): IRoomListActivityViewModel{
    override fun getGeoCode(): Observable<RoomListActivityVO> {
        val latCode = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val lngCode = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")

        // For each latitude emission, concatMap subscribes to the longitude preference and builds
        // one VO per longitude value. Both values stay raw strings, empty when not stored.
        return latCode.concatMap { latitude ->
            lngCode.map { longitude ->
                RoomListActivityVO(latitude, longitude)
            }
        }
    }

}
