/*
 * Sets up the browse-area tests on top of TestSupport. Before each test, the stored preferences
 * hold city 1 with its centre coordinates and English as the language. The helpers start screens,
 * build intents and read the rows of RecyclerViews. Rows are read by laying the list out at a
 * fixed 1080x1920 size and scrolling to each position, so that views exist even for rows beyond
 * the first screen.
 */
package com.se.passionfruitroom.browse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.TestSupport
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Shared steps of the browse-area tests: backend replacement, the stored city, waiting, lists and started screens. */
abstract class BrowseTestBase : TestSupport() {

    @Before
    fun storeCity() {
        city(1)
    }

    protected val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)

    /** The city as SelectCity stores it: 0 Bangkok, 1 Hanoi, 2 Ho Chi Minh City, 3 Da Nang. */
    protected fun city(code: Int) {
        // The table is indexed by code, so a code outside 0..3 throws IndexOutOfBoundsException.
        // For example, code 1 gives 21.022703 and 105.8194541, and both are stored as strings, not
        // floats.
        val (lat, lng) = listOf(13.740392 to 100.550477, 21.022703 to 105.8194541, 10.787216 to 106.705222, 16.0612153 to 108.2247818)[code]
        // commit writes synchronously, so the values are in place before any activity started
        // afterwards reads them.
        prefs.edit().putInt("CITY_CODE", code).putString("LOCATION_LATITUDE", lat.toString())
            .putString("LOCATION_LONGITUDE", lng.toString()).putString("CURRENT_LANGUAGE", "en").commit()
    }

    protected fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    protected inline fun <reified T : Activity> launch(action: String?, vararg extras: Pair<String, Any>): T =
        Robolectric.buildActivity(T::class.java, intent(action, *extras)).setup().get()

    protected fun intent(action: String?, vararg extras: Pair<String, Any>) = Intent(action).apply {
        // Int and Double extras keep their types. Any other value, including an object such as a
        // search request, is put as its toString text.
        extras.forEach { (k, v) -> when (v) { is Int -> putExtra(k, v); is Double -> putExtra(k, v); else -> putExtra(k, v.toString()) } }
    }

    /** The RecyclerView of a MyRecyclerViewComponent, laid out as a 1080x1920 screen shows it. */
    protected fun View.list(id: Int): RecyclerView = findViewById<MyRecyclerViewComponent>(id).getList().apply { layOut() }

    protected fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * The list is laid out once so it has a size, then scrolled, then laid out again so the holder
     * at i is bound. The !! fails the test if no row exists at that position.
     */
    protected fun RecyclerView.row(i: Int): View {
        layOut()
        scrollToPosition(i)
        layOut()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    protected fun RecyclerView.texts(id: Int) = (0 until adapter.itemCount).map { row(it).findViewById<android.widget.TextView>(id).text.toString() }

    protected fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    protected fun roomNames(list: RecyclerView) = list.texts(R.id.adapter_room_list_name)
}
