package com.se.passionfruitroom.shell

import com.se.passionfruitroom.TestSupport
import android.app.Activity
import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the shell-area tests: backend replacement, the app's preferences, waiting, tapping. */
abstract class ShellTestBase : TestSupport() {

    /**
     * The app's own preference file. Tests set up and check state through it directly.
     */
    protected val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)

    /** The state the splash leaves: a city and its centre stored. */
    protected fun located(cityCode: Int = 1) {
        // The centre stored is always Ha Noi's, whatever cityCode is given.
        prefs.edit().putInt("CITY_CODE", cityCode).putString("LOCATION_LATITUDE", "21.022703").putString("LOCATION_LONGITUDE", "105.8194541").commit()
    }

    protected fun signIn(userId: Int, name: String, email: String) {
        // A signed-in user is also located in city 1.
        located()
        prefs.edit().putInt("USER_ID", userId).putString("NAME", name).putString("EMAIL", email).commit()
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Every controller is kept so that stopActivities can tear it down after the test.
     */
    protected val launched = mutableListOf<ActivityController<out Activity>>()

    protected inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).also { launched.add(it) }.setup().get()

    /** Stops and destroys the screens a test opened, so none of them stays on KBus. */
    @After
    fun stopActivities() {
        // One screen failing a lifecycle step must not stop the others from being torn down.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        // Runs the work queued by the teardown before the next test starts.
        idle()
    }

    /** The next activity [from] started, checked to be [T]. */
    protected inline fun <reified T : Activity> started(from: Activity): Intent {
        val next = shadowOf(from).nextStartedActivity
        // Compares class names, so a missing start fails here against null.
        assertEquals(T::class.java.name, next?.component?.className)
        return next
    }

    protected fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    protected fun View.click(id: Int) = findViewById<View>(id).performClick()

    protected fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    protected fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The view of the framework dialog fragment shown under [tag]. */
    protected fun Activity.dialog(tag: String): View = (fragmentManager.findFragmentByTag(tag) as DialogFragment).view

    /** Row [i] of a list, laid out first, as the screen would show it. */
    protected fun RecyclerView.row(i: Int): View {
        // An unattached list lays out no rows by itself. It is measured 1080 wide and at most 1920
        // tall, and a row beyond that has no holder, so the !! fails.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }
}
