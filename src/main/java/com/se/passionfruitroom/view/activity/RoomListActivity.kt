/*
 * Shows a list of rooms. It reads the launching intent's action and extras, turns them into
 * request parameters through RoomSearchUtil, packs them into a Bundle tagged with a DISPLAY_ACTION
 * string, and places a new RoomListFragment in the content container. onCreate builds the view
 * model, wires the toolbar's sort and back buttons, and prepares the sorting popup before it
 * dispatches on the intent. Sort choices come back through onSelected, which posts a
 * ChangeSortEventObject on KBus instead of replacing the fragment. districtId is shared between
 * the dispatch step and the sort handlers.
 */
package com.se.passionfruitroom.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.interfaces.IRoomListActivity
import com.se.passionfruitroom.view.component.RoomListToolbarComponent
import com.se.passionfruitroom.view.component.SortingView
import com.se.passionfruitroom.view.fragment.RoomListFragment
import com.se.passionfruitroom.view.util.ParamsUtil
import com.se.passionfruitroom.viewmodel.RoomListActivityViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeSortEventObject
import com.se.passionfruitroom.viewmodel.interfaces.IRoomListActivityViewModel
import com.se.passionfruitroom.viewmodel.util.RoomSearchUtil
import com.se.passionfruitroom.viewmodel.vo.RoomListActivityVO

class RoomListActivity : BaseActivity(), IRoomListActivity, SortingView.OnItemSelected {

    /**
     * Holds the district used when building sort parameters. getDistrictId writes it, and the
     * filter and plain-list paths write it again. It stays 0 when no extra supplies it.
     */
    private var districtId: Int = 0
    private lateinit var sortingView: SortingView
    private lateinit var popup: PopupWindow
    private lateinit var roomListActivityViewModel: IRoomListActivityViewModel

    /**
     * Looked up on first use, so nothing may touch it before setContentView runs in onCreate.
     */
    private val toolbar: RoomListToolbarComponent by lazy { findViewById<RoomListToolbarComponent>(R.id.activity_room_list_toolbar) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_list)

        val preferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))

        // The view model is built around these preferences, and onSelected later asks it for the
        // location used in distance sorting.
        roomListActivityViewModel = RoomListActivityViewModel(preferences)

        initItemClick()
        // The popup and sortingView are lateinit, so this must run before any tap on the sort
        // button can reach displayPopupWindow.
        initSortingPopup()

        onBack()

        getDistrictId()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Dispatches on intent.action. Each known action string picks one request builder, and any
     * other action, including a null one, falls through to the plain district list. The
     * DISTRICT_ID read here feeds sorting unless a later branch overwrites districtId.
     */
    override fun getDistrictId() {
        districtId = intent.getIntExtra("DISTRICT_ID", 0)
        if (intent.action == "REQUEST_ROOM_SEARCH_BY_MAP") {
            processSearchByMap(intent)
        } else if (intent.action == "REQUEST_ROOM_SEARCH_BY_KEYWORD") {
            processSearchByKeyword(intent)
        } else if (intent.action == "REQUEST_ROOM_SEARCH_BY_FILTER") {
            processSearchByFilter(intent)
        } else if (intent.action == "REQUEST_ROOM_SEARCH_BY_FAVORITE") {
            processMyFavoriteList(intent)
        } else if (intent.action == "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD") {
            processMyUpload(intent)
        } else if(intent.action == "REQUEST_ROOM_SEARCH_BY_DRAW_MAP"){
            processSearchByDrawOnMap(intent)
        } else {
            processOpenRoomList(intent)
        }
    }

    /**
     * U_IDX defaults to -1 when absent. Hiding the sort button keeps the toolbar from opening the
     * sorting popup for this list.
     */
    private fun processMyUpload(intent: Intent) {
        toolbar.hideSort()
        val requestParams = RoomSearchUtil.createParamsForMyUpload(intent.getIntExtra("U_IDX", -1))
        val bundle = ParamsUtil.convertMapToBundle(requestParams)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD")
        openRoomListFragment(bundle)
    }

    private fun processMyFavoriteList(intent: Intent) {
        toolbar.hideSort()
        val requestParams = RoomSearchUtil.createParamsForMyFavorite(intent.getIntExtra("U_IDX", -1))
        val bundle = ParamsUtil.convertMapToBundle(requestParams)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_FAVORITE")
        openRoomListFragment(bundle)
    }

    /**
     * Missing camera extras default to 0.0 for both coordinates. districtId keeps the value read
     * from DISTRICT_ID.
     */
    private fun processSearchByMap(intent: Intent) {
        val lat = intent.getDoubleExtra("CAMERAPOSITIONLAT", 0.0)
        val lng = intent.getDoubleExtra("CAMERAPOSITIONLNG", 0.0)
        val requestParams = RoomSearchUtil.createParamsForSearchByMap(lat,lng)
        val bundle = ParamsUtil.convertMapToBundle(requestParams)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_MAP")
        openRoomListFragment(bundle)
    }

    /**
     * A selected district above 0 switches to the district-aware builder. For example, 12 gives
     * createParamsForSearchByFilter(12, filter), while 0 or a missing extra keeps the builder
     * without a district. The chosen id also becomes the districtId used by later sorting.
     */
    private fun processSearchByFilter(intent: Intent) {
        districtId = intent.getIntExtra("SEARCH_BY_FILTER_SELECTED_DISTRICT", 0)

        var requestParams = RoomSearchUtil.createParamsForSearchByFilterOutDistrict(intent.getStringExtra("SEARCH_BY_FILTER"))
        if (districtId > 0) {
            requestParams = RoomSearchUtil.createParamsForSearchByFilter(districtId, intent.getStringExtra("SEARCH_BY_FILTER"))
        }
        val bundle = ParamsUtil.convertMapToBundle(requestParams)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_FILTER")
        openRoomListFragment(bundle)
    }

    private fun processOpenRoomList(intent: Intent) {
        districtId = intent.getIntExtra("DISTRICT_ID", 0)
        val districtName = intent.getStringExtra("DISTRICT_NAME")

        openRoomList(districtId)
        setDistrictName(districtName)
    }

    /**
     * When the keyword is empty, no fragment is opened and the content area stays as it was.
     */
    private fun processSearchByKeyword(intent: Intent) {
        val keyword = intent.getStringExtra("SEARCHTEXT")
        if (keyword.length > 0) {
            val requestParams = RoomSearchUtil.createParamsForSearchByKeyword(keyword)
            val bundle = ParamsUtil.convertMapToBundle(requestParams)
            bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_KEYWORD")
            openRoomListFragment(bundle)
        }
    }

    /**
     * The drawing index and the device id must both be non-empty. If either one is empty, nothing
     * is shown.
     */
    private fun processSearchByDrawOnMap(intent: Intent) {
        val drawIDX = intent.getStringExtra("DRAW_IDX")
        val udid = intent.getStringExtra("UDID")
        if(drawIDX.length > 0 && udid.length > 0) {
            val requestParams = RoomSearchUtil.createParamsForMapSearchByDrawing(drawIDX, udid)
            val bundle = ParamsUtil.convertMapToBundle(requestParams)
            bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_SEARCH_BY_DRAW_MAP")
            openRoomListFragment(bundle)
        }
    }

    /**
     * Each call creates a new fragment and replaces whatever is in the content container, so the
     * fragment's whole query comes from the arguments set here. commit() schedules the transaction
     * rather than running it at once.
     */
    private fun openRoomListFragment(bundle: Bundle) {
        val roomListFragment = RoomListFragment.newInstance()
        roomListFragment.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_room_list_content, roomListFragment)
        transaction.commit()
    }

    override fun setDistrictName(district: String) {
        toolbar.setTitle(district)
    }

    override fun openRoomList(districtId: Int) {
        val requestParams = RoomSearchUtil.createParamsForRoomList(districtId)
        val bundle = ParamsUtil.convertMapToBundle(requestParams)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_LIST")
        openRoomListFragment(bundle)
    }

    override fun onBack() {
        toolbar.back.setOnClickListener({
            onBackPressed()
        })
    }

    /**
     * The same popup and sortingView are reused on every tap. The content and size are set again
     * before the popup is shown below the anchor.
     */
    private fun displayPopupWindow(anchorView: View) {
        popup.contentView = sortingView

        popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popup.width = LinearLayout.LayoutParams.WRAP_CONTENT

        // If you need to dismiss the popup if touched elsewhere, set it to true
        popup.isOutsideTouchable = true
        // Focusable lets the popup take touches and the back key before the activity gets them.
        popup.isFocusable = true

        // Display the popup window
        popup.showAsDropDown(anchorView)
    }

    /**
     * sortingView receives this activity, which implements SortingView.OnItemSelected, so choices
     * come back through onSelected.
     */
    override fun initSortingPopup() {
        sortingView = SortingView(this, null, 0, 0)
        sortingView.create(this)
        popup = PopupWindow(this)
    }

    override fun initItemClick() {
        toolbar.sort.setOnClickListener({
            displayPopupWindow(toolbar.sort)
        })
    }

    /**
     * Items are matched against the displayed string resources, so the labels in SortingView must
     * equal these strings. Distance sorting waits for the view model's location, and the other
     * three options build parameters at once from districtId and a sort key. An item that matches
     * none of them only closes the popup.
     */
    override fun onSelected(item: String) {
        popup.dismiss()

        val distances = getString(R.string.distance_from_me)
        val lowToHigh = getString(R.string.low_to_high)
        val highToLow = getString(R.string.high_to_low)
        val recentUpload = getString(R.string.recent_upload)

        if (item == distances) {
            // The event is posted inside the subscription, so it fires only after the location is
            // emitted.
            roomListActivityViewModel.getGeoCode().subscribe( { vo: RoomListActivityVO ->
                val requestParams = RoomSearchUtil.createParamsForSortingNearMe(districtId, vo.lat, vo.lng)
                KBus.post(ChangeSortEventObject("DISTANCE", requestParams))
            } )
        } else if (item == lowToHigh) {
            val requestParams = RoomSearchUtil.createParamsForSorting(districtId, "PRICELOW")
            KBus.post(ChangeSortEventObject("DISTANCE", requestParams))
        } else if (item == highToLow) {
            val requestParams = RoomSearchUtil.createParamsForSorting(districtId, "PRICEHIGH")
            KBus.post(ChangeSortEventObject("DISTANCE", requestParams))
        } else if (item == recentUpload) {
            val requestParams = RoomSearchUtil.createParamsForSorting(districtId, "RECENT")
            KBus.post(ChangeSortEventObject("RECENT", requestParams))
        }
    }

}
