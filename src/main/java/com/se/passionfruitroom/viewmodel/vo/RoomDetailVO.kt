/*
 * Wraps a single RoomDetailData so that it can be passed around as one value.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.se.passionfruitroom.model.data.RoomDetailData

data class RoomDetailVO (
    val roomDetailData: RoomDetailData
)
