/*
 * City picker that inflates a layout containing a RecyclerView. On bind it gives that list a
 * vertical LinearLayoutManager and a new SelectCityListAdapter built from the passed cities and
 * click listener. cityList reads the list back out of whichever adapter the last bind installed.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.view.adapter.SelectCityListAdapter

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SelectCityComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_select_city, this, true)
        // Set after the super constructor has read attrs, so vertical overrides any XML
        // orientation.
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Each call replaces both the layout manager and the adapter, so an adapter from an earlier
     * bind is dropped.
     */
    fun bind(citySelectionList: List<SelectCityData>, citySelectListener: SelectCityListAdapter.OnItemClickListener) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        find<RecyclerView>(R.id.view_select_city_list).layoutManager = layoutManager
        val adapter = SelectCityListAdapter(citySelectionList, citySelectListener)
        find<RecyclerView>(R.id.view_select_city_list).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Before bind the RecyclerView has no adapter, so this cast throws until bind has run.
     */
    val cityList: List<SelectCityData> get() =
        (find<RecyclerView>(R.id.view_select_city_list).adapter as SelectCityListAdapter).getList()
}
