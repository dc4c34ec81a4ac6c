/*
 * Hosts a RecyclerView inside a SwipeRefreshLayout, plus a ProgressBar and a message TextView, all
 * inflated from one layout into this RelativeLayout and looked up by id on every call rather than
 * cached. Callers switch between three visible states: loading with displayProgress(true), content
 * with displayProgress(false), and error with displayErrorMessage. displayRefresh only drives the
 * pull-to-refresh spinner. Each set...Adapter method pairs one adapter type with the layout
 * manager that list needs and replaces whatever manager and adapter were installed before, so one
 * component can host any of these lists.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.ChatHistoryAdapter
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.DistrictListAdapter
import com.se.passionfruitroom.view.adapter.HomeDistrictListAdapter
import com.se.passionfruitroom.view.adapter.LanguageListAdapter
import com.se.passionfruitroom.view.adapter.MapSearchPlaceAdapterList
import com.se.passionfruitroom.view.adapter.PhoneListAdapter
import com.se.passionfruitroom.view.adapter.PlaceSearchListAdapter
import com.se.passionfruitroom.view.adapter.RoomImageListAdapter
import com.se.passionfruitroom.view.adapter.RoomListAdapter
import com.se.passionfruitroom.view.adapter.UploadImageListAdapter
import com.se.passionfruitroom.view.util.MyGridLayoutManager

class MyRecyclerViewComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        // Passing this as root with attachToRoot true adds the inflated children directly under
        // this view, which is why the ids used below resolve through this view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.component_my_recyclerview, this, true)
    }

    fun getRefresh(): SwipeRefreshLayout {
        return findViewById(R.id.component_my_recyclerview_content)
    }

    fun getList(): RecyclerView {
        return findViewById(R.id.component_my_recyclerview_list)
    }

    /**
     * Only the message is hidden here; the list is not brought back, so callers pair this with
     * displayProgress(false) to show content again.
     */
    fun hideErrorMessage() {
        (findViewById(R.id.component_my_recyclerview_message) as TextView).visibility = View.GONE
    }

    /**
     * In the error state the list and progress bar are hidden, but the refresh container stays
     * visible, and the text is set before it shows.
     */
    fun displayErrorMessage(message: String) {
        getList().visibility = View.GONE
        (findViewById(R.id.component_my_recyclerview_progress) as ProgressBar).visibility = View.GONE
        getRefresh().visibility = View.VISIBLE
        (findViewById(R.id.component_my_recyclerview_message) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.component_my_recyclerview_message) as TextView).text = message
    }

    /**
     * This toggles only the swipe spinner; whether the list and progress bar are visible is left
     * to displayProgress.
     */
    fun displayRefresh(display: Boolean) {
        getRefresh().setRefreshing(display)
    }

    /**
     * With true, the refresh container and list are hidden behind the progress bar; false reverses
     * that. The message TextView is never touched here, so an earlier error message stays on
     * screen until hideErrorMessage is called.
     */
    fun displayProgress(display: Boolean) {
        if (display) {
            (findViewById(R.id.component_my_recyclerview_progress) as ProgressBar).visibility = View.VISIBLE
            getRefresh().visibility = View.GONE
            getList().visibility = View.GONE
        } else {
            (findViewById(R.id.component_my_recyclerview_progress) as ProgressBar).visibility = View.GONE
            getRefresh().visibility = View.VISIBLE
            getList().visibility = View.VISIBLE
        }
    }

    /**
     * This is a plain vertical list, the default orientation of LinearLayoutManager; the room,
     * place search, district, chat history and map suggestion setters below are built the same
     * way.
     */
    fun setHomeDistrictListAdapter(adapter: HomeDistrictListAdapter) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    fun setRoomListAdapter(adapter: RoomListAdapter) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    /**
     * With one span and HORIZONTAL orientation, the images form a single sideways-scrolling row;
     * LinearSnapHelper then settles the item nearest the centre after a fling.
     */
    fun setRoomImageListAdapter(adapter: RoomImageListAdapter) {
        val staggeredGridLayoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        val snapHelper = LinearSnapHelper()
        getList().layoutManager = staggeredGridLayoutManager
        getList().adapter = adapter
        snapHelper.attachToRecyclerView(getList())
    }

    fun setLanguageListAdapter(adapter: LanguageListAdapter) {
        val linearLayoutManager = LinearLayoutManager(context)
        // Switching to horizontal lays the languages out in one scrolling row instead of a column.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    fun setRoomAmenityListAdapter(adapter: AmenityListAdapter){
        // The grid manager is given 3 here, and 4 in setUploadImageListAdapter.
        val gridLayoutManager = MyGridLayoutManager(context, 3)
        getList().layoutManager = gridLayoutManager
        getList().adapter = adapter
        getList().adapter.notifyDataSetChanged()
    }

    fun setPlaceSearchListAdapter(adapter: PlaceSearchListAdapter) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    fun setPhoneListAdapter(adapter: PhoneListAdapter) {
        val linearLayoutManager = LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter

        // The divider takes the manager's orientation, vertical here, so a line is drawn between
        // consecutive rows.
        val dividerItemDecoration = DividerItemDecoration(context,linearLayoutManager.orientation)
        getList().addItemDecoration((dividerItemDecoration))
        getList().adapter.notifyDataSetChanged()

    }

    fun setUploadImageListAdapter(adapter: UploadImageListAdapter) {
        val gridLayoutManager = MyGridLayoutManager(context, 4)
        getList().layoutManager = gridLayoutManager
        getList().adapter = adapter
    }

    fun setDistrictListAdapter(adapter: DistrictListAdapter) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    fun setChatHistoryAdapter(adapter: ChatHistoryAdapter) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

    fun setMapSearchSuggestionListAdapter(adapter: MapSearchPlaceAdapterList) {
        val linearLayoutManager =
                LinearLayoutManager(context)
        getList().layoutManager = linearLayoutManager
        getList().adapter = adapter
    }

}
