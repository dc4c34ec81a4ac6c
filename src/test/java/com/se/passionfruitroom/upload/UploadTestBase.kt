package com.se.passionfruitroom.upload

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import cafe.adriel.kbus.KBus
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.TestSupport
import com.se.passionfruitroom.stubserver.BackendServer
import com.se.passionfruitroom.view.activity.CameraActivity
import com.se.passionfruitroom.view.component.UploadRoomTicketOptionComponent
import com.se.passionfruitroom.view.dialog.SelectTicketTypeDialog
import com.se.passionfruitroom.view.fragment.UploadPage0Fragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Shared steps of the upload-area tests: backend replacement, sign-in state, waiting, the upload tab, buying, the camera. */
abstract class UploadTestBase : TestSupport() {
    protected lateinit var main: MainActivity

    /**
     * The app's preferences file; sign-in and location are written here directly instead of
     * through the sign-in screens.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)

    /** As in a fresh app process: the backend replacement, no screen of an earlier test still on the bus, the city and location the splash screen stores. */
    @Before
    fun clearBusAndStoreCity() {
        // KBus keeps its state in static fields; clearing every static list and map by reflection
        // drops screens subscribed in an earlier test, which would otherwise still react to
        // events. Fields of other types are left untouched.
        KBus::class.java.declaredFields.forEach { field ->
            field.isAccessible = true
            when (val held = field.get(null)) { is MutableList<*> -> held.clear(); is MutableMap<*, *> -> held.clear() }
        }
        // commit() writes synchronously, so the values are stored before any activity starts.
        prefs.edit().putInt("CITY_CODE", 1).putString("LOCATION_LATITUDE", "21.03").putString("LOCATION_LONGITUDE", "105.85").commit()
    }

    /**
     * Defaults sign in user 1, the user the tests read back through user(1).
     */
    protected fun signIn(userId: Int = 1, userType: Int = 5) {
        prefs.edit().putInt("USER_ID", userId).putInt("USER_TYPE", userType)
            .putString("NAME", "Minh Nguyen").putString("EMAIL", "owner@example.com").commit()
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun openUploadTab() {
        // Each call builds a new MainActivity and replaces main; page() searches only this
        // instance's fragments.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.component_my_bottom_bar_upload).performClick()
        idle()
    }

    /**
     * last() picks the most recently added fragment of the type and throws NoSuchElementException
     * when none is added.
     */
    protected inline fun <reified T : Fragment> page(): T = main.supportFragmentManager.fragments.filterIsInstance<T>().last()

    protected fun Fragment.click(id: Int) = view!!.findViewById<View>(id).performClick()

    protected fun Fragment.type(id: Int, text: String) = view!!.findViewById<EditText>(id).setText(text)

    protected fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Row [i] of a list, laid out first, as the screen would show it. */
    protected fun RecyclerView.row(i: Int): View {
        // Without measure and layout the RecyclerView creates no rows and
        // findViewHolderForAdapterPosition returns null. Width is exactly 1080, height at most
        // 1920, so a row lying beyond 1920 pixels is not laid out and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Fills the phone dialog [host] shows: number, Vietnamese as the spoken language, OK. */
    protected fun fillPhoneDialog(host: FragmentActivity, number: String) {
        // The dialog comes from a pending transaction; idle() runs it so the tag lookup finds it.
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("PhoneDialog")!!.view!!
        dialog.type(R.id.dialog_phone_number, number)
        dialog.findViewById<View>(R.id.component_speakable_lang_option_vietnamese).performClick()
        dialog.findViewById<View>(R.id.dialog_phone_ok).performClick()
    }

    /** Buys a VIP upload ticket on page 0: the billing stand-in delivers only because of the test's own call. */
    protected fun buyVipTicket() {
        val page0 = page<UploadPage0Fragment>()
        val tickets = page0.view!!.findViewById<UploadRoomTicketOptionComponent>(R.id.fragment_upload_page_1_single_ticket_option)
        val before = tickets.vipTicketValue
        // Must come before the purchase tap so this purchase is answered as delivered; without it
        // the purchase ends unpaid, as TicketTest checks.
        BillingClient.deliverNextPurchaseForTest()
        page0.click(R.id.fragment_upload_page_1_purchase)
        idle()
        val dialog = main.fragmentManager.findFragmentByTag(UploadPage0Fragment.PURCHASE_DIALOG) as SelectTicketTypeDialog
        dialog.view.findViewById<View>(R.id.dialog_select_ticket_for_purchase_purchase).performClick()
        // Compared with the count read before, so the helper works whatever number of tickets the
        // user already had.
        waitUntil("the bought ticket") { tickets.vipTicketValue == before + 1 }
    }

    /** Answers the CameraActivity [host] started: taps capture, plays the camera app, hands the result back to [host]. */
    /** Signs in, buys a VIP ticket through the billing stand-in's test call, chooses it and goes on to page 1. */
    protected fun passTicketPage() {
        signIn()
        openUploadTab()
        val tickets = page<UploadPage0Fragment>().view!!.findViewById<UploadRoomTicketOptionComponent>(R.id.fragment_upload_page_1_single_ticket_option)
        waitUntil("the ticket counts") { tickets.visibility == View.VISIBLE }
        buyVipTicket()
        tickets.vipTicket.performClick()
        page<UploadPage0Fragment>().click(R.id.fragment_upload_page_1_next)
    }

    /**
     * Precondition: host has just started CameraActivity for a result; that request is consumed
     * here.
     */
    protected fun takePhoto(host: Activity): String {
        val request = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, request.component!!.className)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request).setup().get()
        camera.findViewById<View>(R.id.activity_camera_capture).performClick()
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // A small bitmap in the "data" extra, the form in which ACTION_IMAGE_CAPTURE returns a
        // thumbnail when no output URI is given.
        val photo = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("data", photo))
        assertEquals(CameraActivity.RESULT_CAPTURED, shadowOf(camera).resultCode)
        // The camera activity's own result is forwarded to host as the framework would deliver it.
        shadowOf(host).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        idle()
        return shadowOf(camera).resultIntent.getStringExtra("FILE_NAME")!!
    }

    /** A call to the backend replacement, as the app makes it (form-encoded POST). */
    protected fun api(path: String, vararg form: Pair<String, Any>): JsonObject {
        // Every call is a POST of form fields with values URL-encoded in UTF-8 and keys sent as
        // given, e.g. "R_IDX" to 7 sends R_IDX=7.
        val connection = URL(BackendServer.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(form.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }.toByteArray())
        }
        // inputStream throws for an error status, so a failing endpoint fails the test here.
        return connection.inputStream.reader().use { Gson().fromJson(it, JsonObject::class.java) }
    }

    /**
     * The detail endpoints wrap the record in a list; [0] throws if the list is empty.
     */
    protected fun room(id: Int): JsonObject = api("room/detail", "R_IDX" to id).getAsJsonArray("list")[0].asJsonObject

    protected fun user(id: Int): JsonObject = api("user/detail", "USER_IDX" to id).getAsJsonArray("list")[0].asJsonObject
}
