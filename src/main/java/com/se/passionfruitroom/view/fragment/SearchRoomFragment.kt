/*
 * Collects room search filters from the screen's custom components and sends them to
 * RoomListActivity. onViewCreated creates the view model, opens shared preferences, wires the
 * click handlers and sets up each component. A district is picked in DistrictListDialog, and the
 * choice comes back as a KBus SelectDistrictEventObject. That subscription is made in onResume and
 * removed in onStop. Pressing search checks that a district was chosen, copies every component's
 * value into SearchRoomViewModel, and starts RoomListActivity with the built request.
 */
package com.se.passionfruitroom.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder
import com.se.passionfruitroom.view.component.AmenitiesComponent
import com.se.passionfruitroom.view.component.BuildingTypeVietNamComponent
import com.se.passionfruitroom.view.component.DistrictSearchComponent
import com.se.passionfruitroom.view.component.RentRangeViewComponent
import com.se.passionfruitroom.view.component.RoomSelectionComponent
import com.se.passionfruitroom.view.component.SpeakableLanguageComponent
import com.se.passionfruitroom.view.component.UsableAreaViewComponent
import com.se.passionfruitroom.view.dialog.DistrictListDialog
import com.se.passionfruitroom.view.fragment.interfaces.ISearchRoomFragment
import com.se.passionfruitroom.view.util.AmenityUtil
import com.se.passionfruitroom.view.util.RentPriceOnChange
import com.se.passionfruitroom.view.util.UsableRangeOnChange
import com.se.passionfruitroom.viewmodel.SearchRoomViewModel
import com.se.passionfruitroom.viewmodel.event.SelectDistrictEventObject

import io.reactivex.disposables.CompositeDisposable

class SearchRoomFragment : Fragment(), ISearchRoomFragment, RoomAmenityViewHolder.OnItemClick {

    /**
     * Each lazy lookup goes through the fragment's current view, so it must first be read after
     * onCreateView has returned a view; the first result is then cached.
     */
    private val searchContainer : ScrollView by lazy { view.findViewById<ScrollView>(R.id.fragment_search_rent_container) }
    private val rentRange : RentRangeViewComponent by lazy { view.findViewById<RentRangeViewComponent>(R.id.fragment_search_rent_range) }
    private val usableArea : UsableAreaViewComponent by lazy { view.findViewById<UsableAreaViewComponent>(R.id.fragment_search_usable_area) }
    private val districtSelection : DistrictSearchComponent by lazy { view.findViewById<DistrictSearchComponent>(R.id.fragment_search_district) }
    private val buildingType : BuildingTypeVietNamComponent by lazy { view.findViewById<BuildingTypeVietNamComponent>(R.id.fragment_search_building_type) }
    private val bedroomSelection : RoomSelectionComponent by lazy { view.findViewById<RoomSelectionComponent>(R.id.fragment_search_building_bedroom) }
    private val bathRoomSelection : RoomSelectionComponent by lazy { view.findViewById<RoomSelectionComponent>(R.id.fragment_search_building_bathroom) }
    private val communicationOption : SpeakableLanguageComponent by lazy { view.findViewById<SpeakableLanguageComponent>(R.id.fragment_search_speakbale_lang) }
    private val roomAmenity : AmenitiesComponent by lazy { view.findViewById<AmenitiesComponent>(R.id.fragment_search_room_amenity) }
    private val buildingAmenity : AmenitiesComponent by lazy { view.findViewById<AmenitiesComponent>(R.id.fragment_search_building_amenity) }
    private val searchButton: TextView by lazy { view.findViewById<TextView>(R.id.fragment_search_room_search) }

    /**
     * Set in onViewCreated before initRentRange reads the stored city from it.
     */
    private lateinit var rxSharedPreferences: RxSharedPreferences

    private val disposable = CompositeDisposable()
    /**
     * -1 is the same default passed to getInt, so it stands for "no city stored" until
     * initRentRange overwrites it.
     */
    private var cityCode = -1
    /**
     * Created in onViewCreated, which runs before onResume subscribes a handler that writes to it.
     */
    private lateinit var searchViewModel : SearchRoomViewModel

    companion object {
        /**
         * Intent extra keys that createSearchRequest uses to hand the request and district to
         * RoomListActivity.
         */
        const val SEARCH_BY_FILTER = "SEARCH_BY_FILTER"
        const val SEARCH_BY_FILTER_SELECTED_DISTRICT = "SEARCH_BY_FILTER_SELECTED_DISTRICT"
        fun newInstance(): Fragment {
            return SearchRoomFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchViewModel = SearchRoomViewModel()
        // Posted so the scroll runs after the layout pass, when the content height is known,
        // leaving the form at its top.
        searchContainer.post { searchContainer.fullScroll(ScrollView.FOCUS_UP) }
        // The !! throws if the fragment is not attached to a context.
        val sharedPrefs = context!!.getSharedPreferences(
            "RentExpressPref", Context.MODE_PRIVATE)
        rxSharedPreferences = RxSharedPreferences.with(sharedPrefs)

        initItemClick()

        setupBathRoomSelection()
        setupBedRoomSelection()
        setupRoomAmenityList()
        setupBuildingAmenityList()
        // Must follow the rxSharedPreferences assignment above, because it reads the city code
        // through it.
        initRentRange()
        initUsableRange()
    }

    override fun onResume() {
        super.onResume()
        // Re-subscribes each time the fragment resumes, to match the unsubscribe in onStop, so
        // district results are received only between the two.
        onDistrictSelected()
    }

    override fun onStop() {
        super.onStop()
        KBus.unsubscribe(this)
    }

    fun setTitle(title : String){
        // findViewById returns the first view with this id found in the fragment's whole
        // hierarchy.
        view.findViewById<TextView>(R.id.component_room_selection_title).text = title
    }

    override fun setupBedRoomSelection(){
        bedroomSelection.setTitle(getString(R.string.search_numbers_of_bedroom))
        bedroomSelection.setImage(R.drawable.ic_bedroom)
        bedroomSelection.setType(getString(R.string.bedroom))
    }

    override fun setupBathRoomSelection(){
        bathRoomSelection.setTitle(getString(R.string.search_numbers_of_bathroom))
        bathRoomSelection.setImage(R.drawable.ic_bathroom)
        bathRoomSelection.setType(getString(R.string.bathroom))
    }

    override fun setupRoomAmenityList(){
        roomAmenity.setupRoomAmenityList(this)
    }

    override fun setupBuildingAmenityList(){
        buildingAmenity.setupBuildingAmenityList(this)
    }

    override fun search() {
        if (isValidForSearch()) {
            createSearchRequest()
        }
    }

    override fun onAmenityItemClick(amenityData: AmenityData) {
        // Flips the flag on the shared data object in place. Both lists are then refreshed,
        // because the handler is not told which list the item belongs to.
        amenityData.active = !amenityData.active
        roomAmenity.getAmenityList()?.getList()?.adapter?.notifyDataSetChanged()
        buildingAmenity.getAmenityList()?.getList()?.adapter?.notifyDataSetChanged()
    }

    override fun initItemClick(){
        districtSelection.getChooseDistrict().setOnClickListener {
            // The dialog returns its choice through KBus, not a callback; onDistrictSelected
            // handles it.
            DistrictListDialog().show(fragmentManager, "DISTRICT_LIST_DIALOG")
        }

        searchButton.setOnClickListener {
            search()
        }
    }

    override fun onDistrictSelected() {
        KBus.subscribe(this, SelectDistrictEventObject::class.java) { selectedDistrictEvent ->
            searchViewModel.updateLocation(selectedDistrictEvent.districtId)
            districtSelection.setSelectedDistrict(selectedDistrictEvent.name)
        }
    }

    override fun isValidForSearch() : Boolean {
        // A selectedDistrict of 0 counts as no district chosen, so the search stops here with a
        // short toast.
        if (searchViewModel.selectedDistrict == 0){
            Toast.makeText(context?.applicationContext, "Please Select District", Toast.LENGTH_SHORT).show()
            return false
        } else{
            return true
        }
    }

    override fun createSearchRequest() {

        // Range bounds are turned into strings before they reach the view model.
        searchViewModel.updateRentPrice(rentRange.min.toString(), rentRange.max.toString())

        searchViewModel.updateUsableArea(usableArea.getMin().toString(), usableArea.getMax().toString())

        searchViewModel.updateBuildingType(buildingType.getSelectedBuildingType())

        searchViewModel.updateNumbersOfBedRoom(bedroomSelection.getValue())

        searchViewModel.updateNumbersOfBathRoom(bathRoomSelection.getValue())

        val roomAmenityData: List<AmenityData>
        // The non-null cast throws if the list or its adapter is missing, instead of passing null
        // on.
        val roomAmenityAdapter = roomAmenity.getAmenityList()?.getList()?.adapter as AmenityListAdapter

        // Each getSelectedBy call below takes one amenity id and this list, and the arguments
        // follow ascending id order.
        roomAmenityData = roomAmenityAdapter.getDataList()

        // Room amenity ids run from 1 to 10
        searchViewModel.updateRoomAmenity(
            AmenityUtil.getSelectedBy(1, roomAmenityData),
            AmenityUtil.getSelectedBy(2, roomAmenityData) ,
            AmenityUtil.getSelectedBy(3, roomAmenityData),
            AmenityUtil.getSelectedBy(4, roomAmenityData),
            AmenityUtil.getSelectedBy(5, roomAmenityData),
            AmenityUtil.getSelectedBy(6, roomAmenityData),
            AmenityUtil.getSelectedBy(7, roomAmenityData),
            AmenityUtil.getSelectedBy(8, roomAmenityData),
            AmenityUtil.getSelectedBy(9, roomAmenityData),
            AmenityUtil.getSelectedBy(10, roomAmenityData))

        val buildingAmenityAdapter = buildingAmenity.getAmenityList()?.getList()?.adapter as AmenityListAdapter
        // This local shadows the buildingAmenity field, so from here on the name means the data
        // list, not the component.
        val buildingAmenity: List<AmenityData> = buildingAmenityAdapter.getDataList()

        searchViewModel.updateSpeakableLanguage(communicationOption.selectedLanguageAsJsonArray)

        // Building amenity ids run from 11 to 21
        searchViewModel.updateBuildingAmenity(
            AmenityUtil.getSelectedBy(11, buildingAmenity),
            AmenityUtil.getSelectedBy(12, buildingAmenity),
            AmenityUtil.getSelectedBy(13, buildingAmenity),
            AmenityUtil.getSelectedBy(14, buildingAmenity),
            AmenityUtil.getSelectedBy(15, buildingAmenity),
            AmenityUtil.getSelectedBy(16, buildingAmenity),
            AmenityUtil.getSelectedBy(17, buildingAmenity),
            AmenityUtil.getSelectedBy(18, buildingAmenity),
            AmenityUtil.getSelectedBy(19, buildingAmenity),
            AmenityUtil.getSelectedBy(20, buildingAmenity),
            AmenityUtil.getSelectedBy(21, buildingAmenity))

        val intent = Intent()
        // The explicit class picks the target activity, and the action string tells it this is a
        // filter search.
        intent.setClass(activity, RoomListActivity::class.java)
        intent.action = "REQUEST_ROOM_SEARCH_BY_FILTER"
        intent.putExtra(SEARCH_BY_FILTER_SELECTED_DISTRICT, searchViewModel.selectedDistrict)
        // The request is built only after all the update calls above, so it reflects every
        // component's current value.
        intent.putExtra(SEARCH_BY_FILTER, searchViewModel.createSearchRequest())
        startActivity(intent)
    }

    override fun initRentRange(){
        // The stored city picks the units: 0 (Bangkok) takes Thai units, any other code Vietnamese.
        rxSharedPreferences.getInt("CITY_CODE", -1).subscribe { cityCode = it }
        // The handler gets cityCode as it stands at this point, after the preference read above.
        var rentPriceChange = RentPriceOnChange(context!!, cityCode, rentRange)
        // Example: a stored code equal to CITY_CODE_THAILAND gives the Thai labels and an initial
        // calculation over 0..100000. Any other value, including the -1 default, gives the
        // Vietnamese setup over 0..100.
        if (cityCode == LocationPref.CITY_CODE_THAILAND){
            rentRange.setThaiRentPrice()
            rentPriceChange.calculateRentPriceForThai(0, 100000)
        } else {
            rentRange.setVietNamRentPrice()
            rentPriceChange.calculateRentPriceForVN(0, 100)
        }
        // The listener is attached after the first calculation, so later bar moves recompute
        // through the same handler.
        rentRange.rangeBar().setOnChangeRangeListener(rentPriceChange)
    }

    override fun initUsableRange(){
        val usableRangeChange = UsableRangeOnChange(context!!, usableArea)
        // Defaults are applied first. setUnit then runs the initial calculation over 0..500 before
        // the listener takes over later changes.
        usableArea.setDefaultUsableArea()
        usableRangeChange.setUnit(0, 500)
        usableArea.rangeBar().setOnChangeRangeListener(usableRangeChange)
    }
}
