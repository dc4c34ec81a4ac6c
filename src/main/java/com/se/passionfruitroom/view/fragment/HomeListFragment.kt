/*
 * Hosts either the district list or the room list inside its content area, choosing between them
 * from the location data the view model reports. On each resume, and on each city change received
 * through KBus, getLocation asks again. Any earlier request is dropped before the new one starts.
 * A result with isDisplayDistrictList set swaps in a new DistrictListFragment, and any other
 * result swaps in a RoomListFragment. The swap uses the activity's fragment manager. The
 * preferences and view model are built once in onCreate and kept across configuration changes
 * because the instance is retained.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.fragment.interfaces.IHomeListFragment
import com.se.passionfruitroom.view.util.ParamsUtil
import com.se.passionfruitroom.viewmodel.HomeListViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import com.se.passionfruitroom.viewmodel.interfaces.IHomeListViewModel
import com.se.passionfruitroom.viewmodel.util.RoomSearchUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeListFragment: Fragment(), IHomeListFragment{

    companion object {
        fun newInstance(): HomeListFragment {
            return HomeListFragment()
        }
    }

    /**
     * Held only through its interface. It is built in onCreate, which a retained instance does not
     * repeat, so one view model serves every view this fragment creates.
     */
    private lateinit var homeListViewModel: IHomeListViewModel

    private lateinit var rxSharedPreferences: RxSharedPreferences

    private var locationRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPref = context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)
        rxSharedPreferences = RxSharedPreferences.with(sharedPref)
        homeListViewModel = HomeListViewModel(rxSharedPreferences)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCityChanged()

    }

    override fun onResume() {
        super.onResume()
        // Every resume starts a fresh request, and so may replace the child fragment even if the
        // answer has not changed.
        getLocation()

    }

    /**
     * The request ends when the fragment pauses, and onResume asks again, so no result runs the
     * fragment transaction below after the fragment has detached or saved its state.
     */
    @SuppressLint("CheckResult")
    override fun getLocation() {
        //Observe location data, get ViewObject from ViewModel
        locationRequest?.dispose()
        locationRequest = homeListViewModel.getLocationData()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vo -> //Get homeListVO
                   Log.d("HomeListFragment", "display district list " + vo)
                    // The flag alone picks the child. Both branches replace whatever is in
                    // fragment_home_list_content.
                    if (vo.isDisplayDistrictList) {
                        //display district list
                        openDistrictListFragment()
                    } else {
                        //display room list
                        openRoomListFragment()
                    }
                }, { e -> //Get ERROR
                    Log.d("HomeListFragment", e.message)
                }
                )

    }

    override fun openRoomListFragment() {
        // Builds the room-list arguments from createParamsForRoomList(0) as a map, turns them into
        // a Bundle, and adds the display action that RoomListFragment receives.
        val params = RoomSearchUtil.createParamsForRoomList(0)
        val bundle = ParamsUtil.convertMapToBundle(params)
        bundle.putString("DISPLAY_ACTION", "REQUEST_ROOM_LIST")
        val fragment = RoomListFragment.newInstance()
        fragment.arguments = bundle
        // The host activity must be an AppCompatActivity, or this cast throws. The activity's
        // manager places the child into a container that lives in this fragment's layout.
        val fragmentTransaction = (activity as AppCompatActivity).supportFragmentManager
                .beginTransaction()
        fragmentTransaction.replace(R.id.fragment_home_list_content, fragment)
        // commit schedules the replacement rather than running it at once.
        fragmentTransaction.commit()
    }

    override fun openDistrictListFragment() {
        // A new instance is created on every call. The one it replaces is stopped, and its onStop
        // drops its own city listener.
        val fragment = DistrictListFragment.newInstance()
        val fragmentTransaction = (activity as AppCompatActivity).supportFragmentManager
                .beginTransaction()
        fragmentTransaction.replace(R.id.fragment_home_list_content, fragment)
        fragmentTransaction.commit()
    }

    override fun onPause() {
        super.onPause()
        locationRequest?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KBus.unsubscribe(this)
    }

    override fun onCityChanged() {
        // Unsubscribed with the view, so city changes reach this instance while it has one.
        KBus.subscribe<ChangeCityEventObject>(this){
            // A city change repeats the location request, so the child may switch between district
            // list and room list. DistrictListFragment also hears this event and reloads on its
            // own.
            getLocation()
        }
    }
}
