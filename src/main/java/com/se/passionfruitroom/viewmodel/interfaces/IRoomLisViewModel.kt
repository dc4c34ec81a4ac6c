/*
 * Declares paged room-list loading and an unpaged query for RoomClusterData lists. Both are driven
 * by the same string-to-string filter map.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.RoomClusterData
import com.se.passionfruitroom.viewmodel.vo.RoomListFragmentVO
import io.reactivex.Observable

interface IRoomLisViewModel {

    /**
     * Page numbers and filter params are passed in.
     */
    fun getRoomList(page: Int, params: Map<String, String>): Observable<RoomListFragmentVO>

    fun getRoomClusterList(params: Map<String, String>): Observable<List<RoomClusterData>>
}
