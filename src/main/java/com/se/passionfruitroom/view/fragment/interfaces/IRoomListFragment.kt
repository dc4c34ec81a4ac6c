/*
 * Declares a paged room list view: getRoomList takes a page number and string parameters, results
 * go through displayRoomList or updateList, with refresh, load-more, sorting and delete hooks.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import com.se.passionfruitroom.model.data.RoomData

interface IRoomListFragment {

    fun onRefresh()
    fun onLoadMore()
    fun onSortingChanged()
    fun getRoomList(page: Int, params: Map<String, String>)
    fun displayRoomList(list: List<RoomData>)
    fun displayErrorMessage()
    fun updateList(list: List<RoomData>)
    fun onDeleteRoom()
}
