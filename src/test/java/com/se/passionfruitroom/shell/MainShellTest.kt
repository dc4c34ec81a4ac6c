/*
 * Checks the main screen with located() having stored a city, so MainActivity opens straight to
 * its home content. Views are driven by id through the base-class helpers. A city change is
 * checked in three places: a KBus subscription, the preferences and the banner text. Intents the
 * screen starts are popped with started<T> or the shadow's queue.
 */
package com.se.passionfruitroom.shell

import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.EditText
import cafe.adriel.kbus.KBus
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J2, J4, J5: the main screen's city choice, bottom-bar tabs and keyword search. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest : ShellTestBase() {

    /**
     * Reads the search input's hint, which changes with the selected city.
     */
    private fun hint(main: MainActivity) = main.findViewById<EditText>(R.id.component_home_search_bar_input).hint.toString()

    @Test
    fun cityChosenFromTheBannerIsStoredAndShownInTheToolbar() {
        located()
        val main = launch<MainActivity>()
        assertEquals("HANOI", main.text(R.id.component_home_banner_current_city))
        assertEquals(main.getString(R.string.home_search_banner_hint), hint(main))
        var event: ChangeCityEventObject? = null
        // Keyed on the test object; it is removed right after the wait so the callback outlives
        // neither this test nor the variable it writes.
        KBus.subscribe<ChangeCityEventObject>(this) { event = it }

        main.click(R.id.component_home_banner_select_city)
        idle()
        val list = main.dialog("SelectCityDialog").findViewById<RecyclerView>(R.id.view_select_city_list)
        waitUntil("the city list") { list.adapter?.itemCount == 4 }
        list.row(3).click(R.id.adapter_select_city_layout) // Bangkok
        waitUntil("the city event") { event != null }
        KBus.unsubscribe(this)

        // Row 3 posts code 0 with that city's coordinates and stores the same code and latitude
        // string. It also switches the banner text and the search hint to their Thai variants.
        assertEquals(ChangeCityEventObject(0, 13.740392, 100.550477), event)
        assertEquals(0, prefs.getInt("CITY_CODE", -1))
        assertEquals("13.740392", prefs.getString("LOCATION_LATITUDE", ""))
        assertEquals("BKK", main.text(R.id.component_home_banner_current_city))
        assertEquals(main.getString(R.string.home_search_banner_hint_thai), hint(main))
    }

    @Test
    fun bottomBarSwitchesTheFivePagesAndSwipingIsOff() {
        located()
        val main = launch<MainActivity>()
        val pager = main.findViewById<MyPager>(R.id.activity_main_home_pager)
        val tabs = listOf(R.id.component_my_bottom_bar_list, R.id.component_my_bottom_bar_map, R.id.component_my_bottom_bar_filter,
            R.id.component_my_bottom_bar_upload, R.id.component_my_bottom_bar_chat)
        // Tabs are tapped out of order so each is reached from a different page; the pager's
        // current item must equal the tab's position in tabs.
        for (i in listOf(4, 1, 3, 2, 0)) {
            main.click(tabs[i])
            assertEquals(i, pager.currentItem)
        }
        val now = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 500f, 0)
        // A down event is neither intercepted nor consumed by the pager, which is what keeps
        // swipes from changing pages.
        assertFalse(pager.onInterceptTouchEvent(down))
        assertFalse(pager.onTouchEvent(down))
    }

    @Test
    fun keywordSearchOpensTheRoomListAndAnEmptyQueryDoesNothing() {
        located()
        val main = launch<MainActivity>()
        main.click(R.id.component_toolbar_search)
        main.click(R.id.component_home_search_bar_search_action)
        // With the input empty, the search action starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        main.type(R.id.component_home_search_bar_input, "Ba Dinh")
        main.click(R.id.component_home_search_bar_search_action)
        // The query reaches RoomListActivity unchanged as the SEARCHTEXT extra, under the
        // keyword-search action.
        val list = started<RoomListActivity>(main)
        assertEquals("REQUEST_ROOM_SEARCH_BY_KEYWORD", list.action)
        assertEquals("Ba Dinh", list.getStringExtra("SEARCHTEXT"))
    }
}
