/*
 * Shows a cancelable, pull-to-refresh list of districts and reports the one the user picks.
 * onCreateView sets up the preferences wrapper and view model, wires the refresh gesture and
 * starts the first load. getDistrictList routes a success to displayDistrictList or a failure to
 * displayErrorMessage, and both update the same list component. Tapping a row posts a
 * SelectDistrictEventObject on KBus and closes the dialog, while load subscriptions are held in a
 * CompositeDisposable that is emptied when the view is destroyed.
 */
package com.se.passionfruitroom.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DistrictData
import com.se.passionfruitroom.view.adapter.DistrictListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.DistrictListViewHolder
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.dialog.interfaces.IDistrictListDialog
import com.se.passionfruitroom.viewmodel.DistrictListViewModel
import com.se.passionfruitroom.viewmodel.event.SelectDistrictEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DistrictListDialog : DialogFragment(), IDistrictListDialog, DistrictListViewHolder.OnItemClick {

    private lateinit var districtListViewModel: DistrictListViewModel
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true
        // These assignments must come before the getDistrictList calls below, because the load and
        // displayDistrictList read the lateinit view model and preferences.
        rxSharedPreferences = RxSharedPreferences.with(
                context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        districtListViewModel = DistrictListViewModel(rxSharedPreferences)
        val view = inflater.inflate(R.layout.dialog_district_list, container, false)
        // Each pull-to-refresh gesture reissues the same load, and displayDistrictList turns the
        // refresh indicator off again.
        view.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list).getRefresh().
                setOnRefreshListener {
                    getDistrictList()
                }
        getDistrictList()
        return view
    }

    @SuppressLint("CheckResult")
    override fun getDistrictList() {
        // The network work runs on the IO scheduler and results are delivered on the main thread,
        // since both callbacks touch views; the load ends with the dialog's view.
        disposable.add(districtListViewModel.getDefaultDistrictListByLocation(1, "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            displayDistrictList(it.districtList)
                        },
                        {
                            displayErrorMessage()
                        }
                ))
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable, so a new view in the same fragment
        // can add loads again; without it a late result would look up views on a destroyed view.
        disposable.clear()
        super.onDestroyView()
    }

    override fun displayDistrictList(list: List<DistrictData>) {
        view.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list)
                .displayProgress(false)
        view.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list)
                .displayRefresh(false)
        // The adapter needs the stored language code, read under CURRENT_LANGUAGE with an empty
        // default, so the list is only set once that value arrives.
        rxSharedPreferences.getString("CURRENT_LANGUAGE", "")
                .subscribe { langCodeValue ->
                    val adapter = DistrictListAdapter(list, langCodeValue, this)
                    view.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list)
                            .setDistrictListAdapter(adapter)
                }
    }

    override fun displayErrorMessage() {
        view.findViewById<MyRecyclerViewComponent>(R.id.dialog_district_list_list)
        .displayErrorMessage(context!!.getString(R.string.error_no_data_message))
    }

    override fun onItemClick(districtData: DistrictData) {
        // Coordinates travel as strings, for example a lat of 10.5 becomes "10.5"; the dialog
        // dismisses itself right after posting, so one tap both reports the choice and closes the
        // dialog.
        KBus.post(SelectDistrictEventObject(districtData.idx, districtData.name,
                districtData.lat.toString(), districtData.lng.toString()))
        this.dismiss()
    }
}
