/*
 * Shows the districts as a list that can be refreshed, reordered by drag, and tapped to open the
 * rooms of one district. When the view is created, the fragment reads the app preferences and
 * builds its view model. It then starts a load, hooks swipe-to-refresh and listens on KBus for
 * city changes. Each load ends in one of two ways. Success goes through displayDistrictList, which
 * picks the language and then setupDistrictListAdapter, which builds a new adapter and drag
 * helper. Failure goes to displayErrorMessage. The fragment itself is the adapter's click and drag
 * listener.
 */
package com.se.passionfruitroom.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.adapter.util.EditItemTouchHelperCallback
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.adapter.HomeDistrictListAdapter
import com.se.passionfruitroom.view.adapter.util.DragListener
import com.se.passionfruitroom.view.adapter.viewholder.HomeDistrictViewHolder
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.fragment.interfaces.IDistrictListFragment
import com.se.passionfruitroom.viewmodel.DistrictListViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DistrictListFragment : BaseFragment(), IDistrictListFragment, HomeDistrictViewHolder.OnItemClickListener, DragListener {

    companion object {

        /**
         * Intent extra keys: onItemClick stores the tapped district's name and idx under these two
         * keys.
         */
        const val DISTRICT_NAME = "DISTRICT_NAME"

        const val DISTRICT_ID = "DISTRICT_ID"
        fun newInstance(): DistrictListFragment {
            return DistrictListFragment()
        }
    }

    /**
     * Created in onViewCreated, so the view model is built again each time the view is rebuilt,
     * and any load started before then throws.
     */
    private lateinit var districtListViewModel: DistrictListViewModel

    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * Looked up in the current view on each use, so it must not be touched before onCreateView
     * returns.
     */
    private val myList
        get() = view.findViewById<MyRecyclerViewComponent>(R.id.fragment_district_list_list)


    private lateinit var rxSharedPreferences: RxSharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, but its view does not, so onViewCreated and
        // everything it sets up run again on the new view.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_district_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same preference file that HomeListFragment opens, so the language stored
        // there is shared.
        val sharedPref = context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)
        rxSharedPreferences = RxSharedPreferences.with(sharedPref)
        districtListViewModel = DistrictListViewModel(rxSharedPreferences)

        getDefaultDistrictList()
        setupRefreshFunction()

        onChangeCity()
    }

    override fun onStop() {
        super.onStop()
        // The city listener is added only in onViewCreated, so after a stop it stays off until the
        // view is created again.
        KBus.unsubscribe(this)
    }

    override fun onChangeCity() {
        KBus.subscribe<ChangeCityEventObject>(this){
            getDefaultDistrictList()
        }
    }

    override fun getDefaultDistrictList() {
        if (myList != null){
            myList?.displayProgress(true)
            // Runs the view model's query off the main thread and handles the result on it. The
            // arguments 1 and "" are passed through unchanged.
            subscribe(districtListViewModel.getDefaultDistrictListByLocation(1,"")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ vo -> //Get districtListVO then ...
                        displayDistrictList(vo.districtList)
                    }
                            , { e ->
                        displayErrorMessage()
                    }
                    ))
        }
    }

    override fun getDistrictListOrderByUser() {
        myList.displayProgress(true)

    }

    override fun setupRefreshFunction() {
        // A pull-to-refresh repeats the same default load. displayDistrictList then clears the
        // refresh spinner.
        myList.getRefresh().setOnRefreshListener{
            getDefaultDistrictList()
        }


    }

    override fun displayDistrictList(districtList: List<DistrictData>) {
        if (myList != null) {
            myList?.displayProgress(false)
            myList?.displayRefresh(false)
            // A stored code such as "fr" goes to the adapter as is, and an empty or unset value
            // falls back to "en".
            rxSharedPreferences.getString("CURRENT_LANGUAGE", "").subscribe { langCode ->
                if (langCode.isNotEmpty()){
                    setupDistrictListAdapter(districtList, langCode)
                }else{
                    setupDistrictListAdapter(districtList, "en")
                }
            }
        }
    }

    /**
     * Set up adapter
     */
    private fun setupDistrictListAdapter(districtList: List<DistrictData>, langCode: String) {

        // The copy gives the adapter its own mutable list to reorder on drag, so the list passed
        // in is left untouched.
        val adapter = HomeDistrictListAdapter(districtList.toMutableList(), langCode, this, this)

        val callback = EditItemTouchHelperCallback(adapter)
        // A new touch helper is built for each adapter and takes the place of the previous one on
        // the RecyclerView.
        if (this::itemTouchHelper.isInitialized) itemTouchHelper.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(callback)
        // Looks up the same component that myList returns and attaches the helper to its inner
        // list.
        itemTouchHelper.attachToRecyclerView(view.findViewById<MyRecyclerViewComponent>(R.id.fragment_district_list_list).getList())

        myList.setHomeDistrictListAdapter(adapter)
    }

    override fun displayErrorMessage() {
        if (myList != null){
            myList?.displayProgress(false)
            myList?.displayErrorMessage(getString(R.string.error_no_data_message))
        }

    }

    //Item Click, go to RoomListActivity
    override fun onItemClick(districtData: DistrictData) {
        val intent = Intent()
        // Targets RoomListActivity by class. The action string is the same one HomeListFragment
        // puts under DISPLAY_ACTION.
        intent.setClass(activity, RoomListActivity::class.java)
        intent.action = "REQUEST_ROOM_LIST"
        //Put data to display
        intent.putExtra(DISTRICT_ID, districtData.idx)
        intent.putExtra(DISTRICT_NAME, districtData.name)
        //Start Activity
        startActivity(intent)
    }

    override fun onFinishedDrop(oldPosition: Int, newPosition: Int) {
    }

    override fun onStartDrag(homeDistrictViewHolder: HomeDistrictViewHolder) {
        // Valid only after setupDistrictListAdapter has created itemTouchHelper. The holders come
        // from that adapter, so a drag cannot start earlier.
        itemTouchHelper.startDrag(homeDistrictViewHolder)
    }

}
