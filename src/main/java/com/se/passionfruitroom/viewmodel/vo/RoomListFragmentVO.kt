/*
 * Wraps a list of RoomData, and nothing here checks it for emptiness or duplicates.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.se.passionfruitroom.model.data.RoomData

data class RoomListFragmentVO (
    val roomList: List<RoomData>
)
