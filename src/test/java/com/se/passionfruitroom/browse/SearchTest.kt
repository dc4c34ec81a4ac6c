/*
 * Robolectric tests of the room search tab, reached from the main screen's bottom bar. searchTab
 * opens the tab and returns its view. chooseDistrict and dragRentMaximum then act on that view.
 * Pressing search hands an intent to main.next(), and the tests either inspect that intent or
 * build the room list from it. Search is refused until a district is picked, so each search that
 * should start an activity picks one first.
 */
package com.se.passionfruitroom.browse

import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.fragment.SearchRoomFragment
import me.bendik.simplerangeview.SimpleRangeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest : BrowseTestBase() {

    /**
     * Clicks the filter tab and lets the main looper run, then fails unless exactly one
     * SearchRoomFragment exists with a created view.
     */
    private fun searchTab(main: MainActivity): View {
        main.findViewById<View>(R.id.component_my_bottom_bar_filter).performClick()
        idle()
        return main.supportFragmentManager.fragments.filterIsInstance<SearchRoomFragment>().single().view!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Drags the rent bar's upper thumb to [fraction] of its track. */
    private fun View.dragRentMaximum(fraction: Float) {
        val bar = findViewById<SimpleRangeView>(R.id.view_rent_rate_value_range_bar)
        // Fixes the bar at 1000 by 60 pixels so an x coordinate maps straight onto the track: a
        // fraction of 0.3 lands at x 300.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 60)
        val t = SystemClock.uptimeMillis()
        // Presses at x 995, near the track's right end, then moves and lifts at 1000 × fraction;
        // all three events share one time.
        listOf(MotionEvent.ACTION_DOWN to 995f, MotionEvent.ACTION_MOVE to 1000 * fraction, MotionEvent.ACTION_UP to 1000 * fraction)
            .forEach { (action, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 30f, 0)) }
    }

    /** Picks [row] in the district picker and gives the names it listed. */
    private fun chooseDistrict(main: MainActivity, tab: View, row: Int): List<String> {
        tab.findViewById<View>(R.id.component_district_search_choose_district).performClick()
        idle()
        // The cast fails the test if no fragment has this tag, so the picker must have opened as
        // this dialog.
        val dialog = main.supportFragmentManager.findFragmentByTag("DISTRICT_LIST_DIALOG") as DialogFragment
        // The adapter may be missing or empty while districts load, so this waits for at least one
        // row.
        waitUntil("the district picker") { (dialog.view!!.list(R.id.dialog_district_list_list).adapter?.itemCount ?: 0) > 0 }
        val districts = dialog.view!!.list(R.id.dialog_district_list_list)
        // Names are read before the click, so the list is what the picker offered; idle lets the
        // choice reach the tab.
        return districts.texts(R.id.adapter_district_list_district).also { districts.row(row).performClick(); idle() }
    }

    @Test
    fun searchTabWithDistrictPickerOpensTheFilteredList() {
        val main = main()
        val tab = searchTab(main)
        // With no district chosen, search shows a toast and starts nothing.
        tab.findViewById<View>(R.id.fragment_search_room_search).performClick()
        assertEquals("Please Select District", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(listOf("Ba Đình", "Cầu Giấy", "Hoàn Kiếm"), chooseDistrict(main, tab, 2))
        assertEquals("Hoàn Kiếm", tab.text(R.id.component_district_search_choose_district))

        tab.findViewById<View>(R.id.fragment_search_room_search).performClick()
        val open = main.next()
        assertEquals("REQUEST_ROOM_SEARCH_BY_FILTER", open.action)
        // The extra is the chosen row index; 0 is also the default, so row 2 is used to tell the
        // two apart.
        assertEquals(2, open.getIntExtra(SearchRoomFragment.SEARCH_BY_FILTER_SELECTED_DISTRICT, 0))
        // Robolectric does not launch started activities, so the list screen is built here from
        // the captured intent.
        val rooms = Robolectric.buildActivity(RoomListActivity::class.java, open).setup().get()
        waitUntil("the filtered list") { rooms.window.decorView.list(R.id.fragment_room_list_list).adapter != null }
        assertEquals(listOf("House by Hoan Kiem Lake"), roomNames(rooms.window.decorView.list(R.id.fragment_room_list_list)))
    }

    @Test
    fun rentRangeTakesTheUnitsOfTheStoredCity() {
        val hanoi = searchTab(main())
        // The range spans 0 to 100M, so a drag to 0.3 of the track gives 30M.
        assertEquals("0M.VND/month" to "100M.VND/month", hanoi.text(R.id.view_rent_rate_value_minimum) to hanoi.text(R.id.view_rent_rate_value_maximum))
        hanoi.dragRentMaximum(0.3f)
        assertEquals("30M.VND/month", hanoi.text(R.id.view_rent_rate_value_maximum))

        city(0)
        val main = main()
        val bangkok = searchTab(main)
        // After city(0), a new main screen shows THB in thousands, over 0 to 100000K.
        assertEquals("0K.THB/month" to "100000K.THB/month", bangkok.text(R.id.view_rent_rate_value_minimum) to bangkok.text(R.id.view_rent_rate_value_maximum))
        bangkok.dragRentMaximum(0.3f)
        val maximum = bangkok.text(R.id.view_rent_rate_value_maximum)
        // Only the unit is checked here; the number is compared with the request below.
        assert(maximum.endsWith("K.THB/month")) { maximum }
        // A district is picked first because search is refused without one.
        chooseDistrict(main, bangkok, 0)
        bangkok.findViewById<View>(R.id.fragment_search_room_search).performClick()
        val filter = Gson().fromJson(main.next().getStringExtra(SearchRoomFragment.SEARCH_BY_FILTER), JsonObject::class.java)
        // The request carries the label's number in the same thousands, so a label ending in
        // K.THB/month sends just its number.
        assertEquals(maximum.removeSuffix("K.THB/month"), filter["MONTHLYRENTMAX"].asString)
    }
}
