/*
 * Picks one list from the starting intent's action and loads it through PlaceSearchViewModel,
 * showing progress, then either the rows or a no-data message. Rows are built once the current
 * language arrives from preferences. Every subscription goes into one CompositeDisposable, cleared
 * in onDestroy so no callback reaches a destroyed screen.
 */
package com.se.passionfruitroom.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.interfaces.IPlaceSearchActivity
import com.se.passionfruitroom.view.adapter.PlaceSearchListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.PlaceSearchViewHolder
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.fragment.MapFragment
import com.se.passionfruitroom.viewmodel.PlaceSearchViewModel
import com.se.passionfruitroom.viewmodel.vo.PlaceSearchVO

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Lists the districts or the places of one type for MapFragment, and answers the picked one with
 * the request's action, its coordinates and its id.
 */
class PlaceSearchActivity : BaseActivity(), IPlaceSearchActivity, PlaceSearchViewHolder.OnItemClick {

    private val placeList by lazy { findViewById<MyRecyclerViewComponent>(R.id.activity_place_search_list) }
    private lateinit var placeSearchViewModel: PlaceSearchViewModel
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_search)
        // Back closes without setResult, so the caller receives RESULT_CANCELED.
        findViewById<ToolbarComponent>(R.id.activity_place_search_toolbar).back.setOnClickListener { finish() }
        placeSearchViewModel = PlaceSearchViewModel(RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)))
        requestSearchBy(intent.action)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    override fun requestSearchBy(action: String) {
        // An action other than these five matches nothing, and no request is made.
        when (action) {
            MapFragment.ACTION_SEARCH_DISTRICT -> getDistrictList()
            MapFragment.ACTION_SEARCH_METRO -> getPlaceListBy("metro")
            MapFragment.ACTION_SEARCH_MALL -> getPlaceListBy("mall")
            MapFragment.ACTION_SEARCH_SCHOOL -> getPlaceListBy("school")
            MapFragment.ACTION_SEARCH_MART -> getPlaceListBy("mart")
        }
    }

    /**
     * The flag is false for districts and true for place types, and it reaches the adapter
     * unchanged.
     */
    override fun getDistrictList() = load(placeSearchViewModel.getDistrictList(), false)

    override fun getPlaceListBy(type: String) = load(placeSearchViewModel.getPlaceListBy(type), true)

    private fun load(request: Observable<List<PlaceSearchVO>>, isGetPlace: Boolean) {
        // Progress shows before the request starts; success turns it off in displayDataList.
        placeList.displayProgress(true)
        disposable.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ displayDataList(it, isGetPlace) }, { placeList.displayErrorMessage(getString(R.string.error_no_data_message)) }))
    }

    override fun displayDataList(list: List<PlaceSearchVO>, isGetPlace: Boolean) {
        placeList.displayProgress(false)
        // If the language source emits again, the list is rebuilt with a new adapter.
        disposable.add(placeSearchViewModel.getCurrentLang().subscribe { lang ->
            placeList.setPlaceSearchListAdapter(PlaceSearchListAdapter(list, lang, isGetPlace, this))
        })
    }

    override fun onItemClick(placeSearchVO: PlaceSearchVO) {
        // The result intent's action is the request's action, so the caller can read back which
        // search answered; DISTRICT_ID holds the item's id for place types as well.
        setResult(RESULT_OK, Intent(intent.action)
                .putExtra("ITEM_LATITUDE", placeSearchVO.latitude)
                .putExtra("ITEM_LONGITUDE", placeSearchVO.longitude)
                .putExtra("DISTRICT_ID", placeSearchVO.id))
        finish()
    }
}
