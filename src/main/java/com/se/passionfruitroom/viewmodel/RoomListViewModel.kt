/*
 * Both requests read the stored city code from RxSharedPreferences and flatMap it into an
 * ApiHelper call. The response is then unwrapped into a plain list or a RoomListFragmentVO. Any
 * error becomes an empty result, so subscribers get an item instead of onError. currentLang
 * exposes the saved language string as a stream.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.data.RoomClusterData
import com.se.passionfruitroom.viewmodel.interfaces.IRoomLisViewModel
import com.se.passionfruitroom.viewmodel.vo.RoomListFragmentVO
import io.reactivex.Observable

class RoomListViewModel(private val rxSharedPreferences: RxSharedPreferences) : IRoomLisViewModel {

    /**
     * When no city code is saved, -1 is sent to requestRoomClusterList. A failed call emits an
     * empty list and then completes.
     */
    override fun getRoomClusterList(params: Map<String, String>): Observable<List<RoomClusterData>> {
        val request = ApiHelper.create()
        return rxSharedPreferences.getInt("CITY_CODE",-1)
            .flatMap { cityCode ->
                request.requestRoomClusterList(cityCode, params)
            }
            .map {
                it.roomList
            }
            .onErrorReturn { listOf<RoomClusterData>() }
    }

    override fun getRoomList(page: Int, params: Map<String, String>): Observable<RoomListFragmentVO> {
        val request = ApiHelper.create()
        // The page is forwarded unchanged, together with the fixed EXCLUSIVE value. On failure the
        // stream emits a VO wrapping an empty list.
        return rxSharedPreferences.getInt("CITY_CODE", -1).flatMap {
                request.requestRoomList(it, EXCLUSIVE, page, params)
            }
            .map { RoomListFragmentVO(it.list) }
            .onErrorReturn { RoomListFragmentVO(listOf()) }
    }

    /**
     * Emits an empty string when no language has been saved.
     */
    val currentLang: Observable<String>
        get() = rxSharedPreferences.getString("CURRENT_LANGUAGE", "")

    companion object {
        const val EXCLUSIVE = "EXCLUSIVE"
    }
}
