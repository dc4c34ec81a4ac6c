/*
 * Tests the district list on the home tab and RoomListActivity in each of its request modes,
 * against the backend replacement. Home-tab tests start MainActivity and wait for the district
 * list; list-screen tests start RoomListActivity with an action and extras and compare the room
 * names in order. Gestures are sent as raw MotionEvents to the RecyclerView. Pull-to-refresh is
 * triggered by reading the SwipeRefreshLayout's private listener field and calling it directly.
 */
package com.se.passionfruitroom.browse

import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.EditRoomActivity
import com.se.passionfruitroom.view.activity.PlaceSearchActivity
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.fragment.MapFragment
import com.se.passionfruitroom.viewmodel.SearchRoomViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListTest : BrowseTestBase() {

    private fun MainActivity.districts() = window.decorView.list(R.id.fragment_district_list_list)

    private fun RoomListActivity.rooms() = window.decorView.list(R.id.fragment_room_list_list)

    /**
     * Each event uses the same down and event time. The looper is idled after each event so the
     * list's touch helper can react before the next one arrives.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        idle()
    }

    @Test
    fun homeTabListsDistrictsNearestFirstWhoseRowsDragSwipeAndOpen() {
        val main = main()
        // The district fragment is added asynchronously, so the view is checked for null before
        // its list is read.
        waitUntil("the district list") { main.findViewById<View>(R.id.fragment_district_list_list) != null &&
            main.districts().adapter?.itemCount == 3 }
        val list = main.districts()
        assertEquals(listOf("Ba Dinh", "Cau Giay", "Hoan Kiem"), list.texts(R.id.adapter_home_district_name))

        // Drag Ba Dinh by its handle below Cau Giay, then swipe Hoan Kiem away.
        val row = list.row(0)
        // The touch point is the drag icon's centre, moved into list coordinates by adding the
        // row's top to the icon's top.
        val icon = row.findViewById<View>(R.id.adapter_home_district_drag_icon)
        val x = icon.left + icon.width / 2f
        val y = row.top + icon.top + icon.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, x, y)
        // Four moves of 0.4 row heights each carry the finger 1.6 rows down, past the middle of
        // the next row, which lets the drag helper swap Ba Dinh with Cau Giay. The up event ends
        // at that same 1.6 rows.
        for (step in 1..4) touch(list, MotionEvent.ACTION_MOVE, x, y + step * row.height * 0.4f)
        touch(list, MotionEvent.ACTION_UP, x, y + row.height * 1.6f)
        assertEquals(listOf("Cau Giay", "Ba Dinh", "Hoan Kiem"), list.texts(R.id.adapter_home_district_name))
        val last = list.row(2)
        val rowY = last.top + last.height / 2f
        // A horizontal swipe from x=100 to x=900 on the third row, in steps of 200 pixels, removes
        // that row.
        touch(list, MotionEvent.ACTION_DOWN, 100f, rowY)
        for (step in 1..4) touch(list, MotionEvent.ACTION_MOVE, 100f + step * 200f, rowY)
        touch(list, MotionEvent.ACTION_UP, 900f, rowY)
        // The swipe-out animation runs on the looper clock, so two seconds are idled before the
        // list is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(listOf("Cau Giay", "Ba Dinh"), list.texts(R.id.adapter_home_district_name))

        list.row(1).findViewById<View>(R.id.adapter_home_district_container).performClick()
        // Ba Dinh now sits at row 1 and opens with DISTRICT_ID 1, so the id follows the district,
        // not the row's position.
        val open = main.next()
        assertEquals(RoomListActivity::class.java.name, open.component!!.className)
        assertEquals("REQUEST_ROOM_LIST", open.action)
        assertEquals(1, open.getIntExtra("DISTRICT_ID", 0))
        // The started intent is launched again, with its district name, so the room list it opens
        // can be checked. The toolbar title shows the accented name.
        val rooms = launch<RoomListActivity>(open.action, "DISTRICT_ID" to 1, "DISTRICT_NAME" to open.getStringExtra("DISTRICT_NAME"))
        waitUntil("the district's rooms") { rooms.rooms().adapter?.itemCount == 2 }
        assertEquals("Ba Đình", rooms.findViewById<TextView>(R.id.component_toolbar_room_list_title).text.toString())
    }

    @Test
    fun homeTabWithoutAStoredLocationStillListsTheDistrictsAndReloadsThem() {
        // With the stored coordinates removed, the district list must still load.
        prefs.edit().remove("LOCATION_LATITUDE").remove("LOCATION_LONGITUDE").commit()
        val main = main()
        waitUntil("the district list") { main.findViewById<View>(R.id.fragment_district_list_list) != null &&
            main.districts().adapter?.itemCount == 3 }
        val refresh = main.findViewById<MyRecyclerViewComponent>(R.id.fragment_district_list_list).getRefresh()
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling that
        // listener runs the same reload that a pull would.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        val before = main.districts().adapter
        pull.onRefresh()
        // A reload replaces the adapter, so the wait compares the adapter's identity with the old
        // one before counting its rows.
        waitUntil("the reloaded list") { main.districts().adapter !== before && main.districts().adapter?.itemCount == 3 }
        // One drag helper serves the reloaded rows, as it did the first ones.
        val list = main.districts()
        // Counts the ItemTouchHelper decorations on the list. A count of two would mean the reload
        // attached a second helper to the same list.
        assertEquals(1, (0 until list.itemDecorationCount).count { list.getItemDecorationAt(it) is ItemTouchHelper })

        // The map's district search lists them too.
        val search = launch<PlaceSearchActivity>(MapFragment.ACTION_SEARCH_DISTRICT)
        waitUntil("the district search") { search.window.decorView.list(R.id.activity_place_search_list).adapter?.itemCount == 3 }
    }

    @Test
    fun homeTabAtBangkokCentreListsBangkokRooms() {
        city(0)
        val main = main()
        waitUntil("the Bangkok room list") {
            // At Bangkok's centre the home tab shows a room list instead of the district list. The
            // safe calls keep the wait going until that fragment's view exists.
            main.findViewById<View>(R.id.fragment_room_list_list)?.list(R.id.fragment_room_list_list)?.adapter?.itemCount == 3 }
    }

    @Test
    fun roomListScreenInEachMode() {
        // Builds a real filter request limited to a usable area of 0 to 500, which intent() passes
        // as its toString text.
        val filter = SearchRoomViewModel().apply { updateUsableArea("0", "500") }.createSearchRequest()
        // Each mode pairs an action and its extras with the room ids the list must show, in order.
        // For example, the map search around 21.03,105.85 lists room 3 first.
        val modes = listOf(
            listOf("REQUEST_ROOM_LIST", "DISTRICT_ID" to 1, "DISTRICT_NAME" to "Ba Đình") to listOf(1, 2),
            listOf("REQUEST_ROOM_SEARCH_BY_KEYWORD", "SEARCHTEXT" to "kim ma") to listOf(2),
            listOf("REQUEST_ROOM_SEARCH_BY_FILTER", "SEARCH_BY_FILTER" to filter, "SEARCH_BY_FILTER_SELECTED_DISTRICT" to 2) to listOf(3),
            listOf("REQUEST_ROOM_SEARCH_BY_FAVORITE", "U_IDX" to 3) to listOf(1),
            listOf("REQUEST_ROOM_SEARCH_BY_MAP", "CAMERAPOSITIONLAT" to 21.03, "CAMERAPOSITIONLNG" to 105.85) to listOf(3, 1, 2),
            listOf("REQUEST_ROOM_SEARCH_BY_DRAW_MAP", "DRAW_IDX" to "1,8", "UDID" to "device-1") to listOf(1, 8))
        val titles = mapOf(1 to "Sunny studio near Ba Dinh Square", 2 to "Two-bedroom apartment on Kim Ma", 3 to "House by Hoan Kiem Lake",
            8 to "Beach house in Son Tra")
        // request[0] is the action and the rest are extra pairs. The cast is unchecked because the
        // list mixes a String with pairs.
        modes.forEach { (request, ids) ->
            @Suppress("UNCHECKED_CAST")
            val screen = launch<RoomListActivity>(request[0] as String, *(request.drop(1) as List<Pair<String, Any>>).toTypedArray())
            // Only the adapter's presence is awaited, because the expected counts differ per mode;
            // the names are then compared in full.
            waitUntil("${request[0]}") { screen.rooms().adapter != null }
            // The action serves as the assertion message, so a failure names the mode it happened
            // in.
            assertEquals(request[0] as String, ids.map { titles[it] }, roomNames(screen.rooms()))
        }
        // A row opens the room's detail.
        val screen = launch<RoomListActivity>("REQUEST_ROOM_SEARCH_BY_KEYWORD", "SEARCHTEXT" to "kim ma")
        waitUntil("the keyword result") { screen.rooms().adapter != null }
        // Clicking the row view itself starts the detail screen with that room's id.
        screen.rooms().row(0).performClick()
        val open = screen.next()
        assertEquals(RoomDetailActivity::class.java.name, open.component!!.className)
        assertEquals("OPEN_ROOM_DETAIL" to 2, open.action to open.getIntExtra("ROOM_ID", 0))
    }

    @Test
    fun myUploadsOpenTheEditScreenAndHideSorting() {
        // User 2's uploads are five rooms. The first row opens room 9 in the edit screen rather
        // than the detail screen.
        val screen = launch<RoomListActivity>("REQUEST_ROOM_SEARCH_BY_MY_UPLOAD", "U_IDX" to 2)
        waitUntil("my uploads") { screen.rooms().adapter?.itemCount == 5 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.component_toolbar_room_list_sort_container).visibility)
        screen.rooms().row(0).performClick()
        val open = screen.next()
        assertEquals(EditRoomActivity::class.java.name, open.component!!.className)
        assertEquals("OPEN_EDIT_ROOM" to 9, open.action to open.getIntExtra("ROOM_ID", 0))
    }

    @Test
    fun pagingLoadsTheNextPageAndPullToRefreshStartsOver() {
        // With no stored city and district 0, the list holds ten rooms on page 1, one more on page
        // 2 and none on page 3.
        prefs.edit().remove("CITY_CODE").commit()
        val screen = launch<RoomListActivity>("REQUEST_ROOM_LIST", "DISTRICT_ID" to 0, "DISTRICT_NAME" to "")
        waitUntil("page 1") { screen.rooms().adapter?.itemCount == 10 }
        // Reaching the last row starts loading the next page.
        screen.rooms().row(9)
        waitUntil("page 2") { screen.rooms().adapter.itemCount == 11 }
        // Page 3 is empty: the list is full.
        screen.rooms().row(10)
        // Gives the empty page-3 request about a second to finish. There is no count to wait for,
        // since the list does not change.
        repeat(50) { Thread.sleep(20); idle() }
        val refresh = screen.findViewById<MyRecyclerViewComponent>(R.id.fragment_room_list_list).getRefresh()
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh starts over from page 1, which drops the row that page 2 had added.
        waitUntil("page 1 again") { screen.rooms().adapter.itemCount == 10 }
        // After the refresh, paging works again although the end of the list was reached before.
        screen.rooms().row(9)
        waitUntil("page 2 again") { screen.rooms().adapter.itemCount == 11 }
    }

    /**
     * The sort container opens a popup window, and the option is clicked inside that popup's
     * content view.
     */
    private fun sort(screen: RoomListActivity, option: Int) {
        screen.findViewById<View>(R.id.component_toolbar_room_list_sort_container).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(option).performClick()
    }

    @Test
    fun sortingKeepsTheSearchAndOrdersIt() {
        val screen = launch<RoomListActivity>("REQUEST_ROOM_SEARCH_BY_KEYWORD", "SEARCHTEXT" to "Ba Dinh")
        waitUntil("the keyword result") { screen.rooms().adapter != null }
        // Each option reorders the same keyword search. Recent and near-me give the same order as
        // high-to-low for these two rooms.
        val expected = listOf(
            R.id.dialog_sorting_high_to_low to listOf("Two-bedroom apartment on Kim Ma", "Sunny studio near Ba Dinh Square"),
            R.id.dialog_sorting_low_to_high to listOf("Sunny studio near Ba Dinh Square", "Two-bedroom apartment on Kim Ma"),
            R.id.dialog_sorting_recent to listOf("Two-bedroom apartment on Kim Ma", "Sunny studio near Ba Dinh Square"),
            R.id.dialog_sorting_near_me to listOf("Two-bedroom apartment on Kim Ma", "Sunny studio near Ba Dinh Square"))
        expected.forEach { (option, names) ->
            val before = screen.rooms().adapter
            sort(screen, option)
            // Sorting replaces the adapter, so a new adapter identity marks the sorted result.
            waitUntil("the sorted list") { screen.rooms().adapter !== before }
            assertEquals(names, roomNames(screen.rooms()))
        }
    }
}
