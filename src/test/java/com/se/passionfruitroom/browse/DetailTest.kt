/*
 * Drives RoomDetailActivity against the backend replacement. Each test starts the screen with a
 * room id, waits for the name to load, then taps views and checks the texts shown and the intents
 * or dialogs they produce. The rent helper reads the price text nested inside a fee row, and the
 * GoogleMap is taken through getMapAsync. Activities started by the screen are read off its shadow
 * in the order they were started, one per next call, so each tap is checked right after it.
 */
package com.se.passionfruitroom.browse

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.activity.RoomListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailTest : BrowseTestBase() {

    /**
     * The detail loads asynchronously, and an empty name means the room has not arrived yet. The
     * wait therefore ends once any name is shown.
     */
    private fun open(roomId: Int): RoomDetailActivity {
        val detail = launch<RoomDetailActivity>("OPEN_ROOM_DETAIL", "ROOM_ID" to roomId)
        waitUntil("room $roomId") { detail.text(R.id.activity_room_detail_name).isNotEmpty() }
        return detail
    }

    private fun RoomDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Follows the ids one level at a time, looking each one up inside the view the previous one
     * found, and casts the last view to TextView. If any id along the path is missing, the test
     * fails.
     */
    private fun View.text(vararg path: Int): String = path.fold(this) { view, id -> view.findViewById(id) }.let { (it as TextView).text.toString() }

    private fun RoomDetailActivity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Takes a fee row by its id and reads the value text inside that row's localized price view.
     * For example, the monthly row of room 1 reads 6.000.000,00 while Hanoi is the stored city.
     */
    private fun RoomDetailActivity.rent(row: Int) =
        window.decorView.text(row, R.id.view_room_price_rent_in_localize, R.id.view_room_price_value_and_currency_value)

    @Test
    fun detailShowsTheRoomAndItsMapSharesAndOpensMaps() {
        val detail = open(1)
        assertEquals("Bright studio with a balcony, five minutes from Ba Dinh Square.", detail.text(R.id.activity_room_detail_description))
        val info = detail.window.decorView
        assertEquals("12", info.text(R.id.component_detail_info_listing_code, R.id.component_room_detail_info_content))
        // Hanoi prices use dots for thousands and a comma before two decimals, unlike the Bangkok
        // format checked in bangkokPricesAreInBaht.
        assertEquals("6.000.000,00", detail.rent(R.id.component_room_detail_monthly_fee))
        assertEquals("1.800.000,00", detail.rent(R.id.component_room_detail_weekly_fee))
        assertEquals(5, detail.findViewById<RecyclerView>(R.id.activity_room_detail_room_room_amenity_list).adapter.itemCount)
        assertEquals(0, detail.findViewById<RecyclerView>(R.id.activity_room_detail_room_building_amenity_list).adapter.itemCount)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).adapter.itemCount)

        var map: GoogleMap? = null
        // The map callback may run later than this call, so the looper is idled before map is
        // read.
        detail.findViewById<MapView>(R.id.activity_room_detail_mapview).getMapAsync { map = it }
        idle()
        assertEquals(listOf(LatLng(21.035, 105.815)), map!!.markers.map { it.position })
        assertEquals(15f, map!!.cameraPosition.zoom)

        detail.tap(R.id.activity_room_detail_share)
        // Sharing starts a chooser, which wraps the actual send intent as EXTRA_INTENT; the text
        // of that inner intent is what is checked.
        val share = detail.next()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Sunny studio near Ba Dinh Square\n"))
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("room/1"))

        // With a maps app installed, the two map buttons open it at the room.
        listOf("geo:0,0?q=21.035,105.815", "google.navigation:q=21.035,105.815").forEach {
            // Each intent is registered exactly as the buttons build it, with the package set, so
            // resolving them on the shadow package manager finds an activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage("com.google.android.apps.maps")
            shadowOf(detail.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = intent.`package`; name = "Maps"; applicationInfo = ApplicationInfo() }
            })
        }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.activity_room_map_toolbar).visibility)
        detail.tap(R.id.activity_room_detail_map_app)
        assertEquals(Uri.parse("geo:0,0?q=21.035,105.815"), detail.next().data)
        detail.tap(R.id.activity_room_detail_map_naviation)
        assertEquals(Uri.parse("google.navigation:q=21.035,105.815"), detail.next().data)
        // The switch button hides the map toolbar again.
        detail.tap(R.id.activity_room_detail_swicth)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.activity_room_map_toolbar).visibility)
    }

    @Test
    fun bangkokPricesAreInBaht() {
        // The city must be stored before the screen starts, since it decides the price format:
        // 25,000 has a comma for thousands and no decimals.
        city(0)
        assertEquals("25,000", open(9).rent(R.id.component_room_detail_monthly_fee))
    }

    @Test
    fun favouriteTogglesTheBookmark() {
        // The bookmark needs a stored user. USER_ID 3 is the same user whose favourites are listed
        // below.
        prefs.edit().putInt("USER_ID", 3).commit()
        val detail = open(2)
        val heart = detail.findViewById<ImageView>(R.id.activity_room_detail_favorite)
        detail.tap(R.id.activity_room_detail_favorite)
        // The heart's drawable changes only after the backend answers, so the test waits for it
        // instead of checking right after the tap.
        waitUntil("the bookmark") { shadowOf(heart.drawable).createdFromResId == R.drawable.ic_heart_active }
        val favourites = launch<RoomListActivity>("REQUEST_ROOM_SEARCH_BY_FAVORITE", "U_IDX" to 3)
        // After room 2 is bookmarked, user 3's favourites hold two rooms. The second tap below
        // then removes the bookmark again.
        waitUntil("my favourites") { favourites.window.decorView.list(R.id.fragment_room_list_list).adapter?.itemCount == 2 }
        detail.tap(R.id.activity_room_detail_favorite)
        waitUntil("the bookmark removed") { shadowOf(heart.drawable).createdFromResId == R.drawable.ic_heart }
    }

    @Test
    fun translateIntoAChosenLanguageAndBack() {
        val detail = open(1)
        detail.tap(R.id.component_translate_language_translate)
        val flags = detail.window.decorView.list(R.id.component_translate_language_list)
        // The translate button opens a list of eight language flags. Row 3 is the one whose texts
        // come back prefixed with [ja].
        assertEquals(8, flags.adapter.itemCount)
        flags.row(3).findViewById<View>(R.id.adapter_language_flag).performClick()
        waitUntil("the Japanese texts") { detail.text(R.id.activity_room_detail_name) == "[ja] Sunny studio near Ba Dinh Square" }
        assertEquals("[ja] Bright studio with a balcony, five minutes from Ba Dinh Square.", detail.text(R.id.activity_room_detail_description))
        assertTrue(detail.window.decorView.text(R.id.component_detail_info_listing_code, R.id.component_room_detail_info_title).startsWith("[ja] "))
        // While translated, the button's own label is also translated, which shows it now offers
        // the original texts.
        val showOriginal = detail.text(R.id.component_translate_language_translate)
        assertTrue(showOriginal, showOriginal.startsWith("[ja] "))
        detail.tap(R.id.component_translate_language_translate)
        waitUntil("the original texts") { detail.text(R.id.activity_room_detail_name) == "Sunny studio near Ba Dinh Square" }
        // Returning to the original texts leaves the language list shown.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.component_translate_language_list).visibility)
    }

    @Test
    fun contactTheOwnerByCallSmsThePhoneChooserAndTheCard() {
        // Room 1's owner has one number: call and SMS go straight to it.
        val single = open(1)
        single.tap(R.id.component_contact_phone_call)
        // The dialed number is read from the tel data's scheme-specific part. It is the same
        // number the SMS goes to below.
        assertEquals(Intent.ACTION_DIAL to "+84912345678", single.next().let { it.action to it.data!!.schemeSpecificPart })
        single.tap(R.id.component_contact_phone_sms)
        val sms = single.next()
        assertEquals(Intent.ACTION_SENDTO to Uri.parse("smsto:+84912345678"), sms.action to sms.data)
        // The SMS body carries the room's address.
        assertTrue(sms.getStringExtra("sms_body")!!.contains("12 Đội Cấn, Ba Đình, Hà Nội"))
        assertEquals(View.GONE, single.findViewById<View>(R.id.activity_room_detail_contact_info).visibility)

        // Room 9's agent has two numbers: a chooser lists them; the agent's card shows.
        val agent = open(9)
        agent.tap(R.id.component_contact_phone_call)
        // The call tap shows this dialog fragment, found by its tag. Its rows list the numbers
        // without a leading plus.
        val chooser = agent.supportFragmentManager.findFragmentByTag("HomeOwnerPhoneListDialog") as DialogFragment
        val numbers = chooser.view!!.findViewById<RecyclerView>(R.id.dialog_home_owner_list)
        assertEquals(listOf("812345678", "901234567"), numbers.texts(R.id.adapter_home_owner_phone_phone))
        numbers.row(1).findViewById<View>(R.id.adapter_home_owner_phone_phone).performClick()
        // Tapping the second row dials that row's number.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:901234567"), agent.next().let { it.action to it.data })

        // The contact-info button is shown for this room, while it was hidden for room 1.
        assertEquals(View.VISIBLE, agent.findViewById<View>(R.id.activity_room_detail_contact_info).visibility)
        agent.tap(R.id.activity_room_detail_contact_info)
        val card = agent.supportFragmentManager.findFragmentByTag("ContactInfoDialog") as DialogFragment
        // Each card row nests a description TextView, which is read with the path helper.
        assertEquals("Bangkok Homes Co.", card.view!!.text(R.id.dialog_contact_info_name, R.id.component_contact_info_description))
        assertEquals("+66812345678", card.view!!.text(R.id.dialog_contact_info_phone_number, R.id.component_contact_info_description))
        assertEquals("http://bangkokhomes.example", card.view!!.text(R.id.dialog_contact_info_website, R.id.component_contact_info_description))
    }
}
