/*
 * Shows a paged list of rooms fetched through RoomListViewModel using the criteria given in the
 * fragment's arguments, and opens a detail or edit screen when a room is tapped. onViewCreated
 * builds the view model, requests page 1, and hooks up the sort bus event, pull-to-refresh and the
 * delete bus event, each of which reloads from page 1 with the stored requestParams. getRoomList
 * sends a later page to updateList, a non-empty first page to displayRoomList, and an empty first
 * page or any failure to displayErrorMessage. The fields page, isLoading and isFull carry paging
 * state between these calls and the scroll listener.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.RoomData
import com.se.passionfruitroom.view.activity.EditRoomActivity
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.adapter.RoomListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.RoomListViewHolder
import com.se.passionfruitroom.view.component.MyRecyclerViewComponent
import com.se.passionfruitroom.view.fragment.interfaces.IRoomListFragment
import com.se.passionfruitroom.view.util.ParamsUtil
import com.se.passionfruitroom.viewmodel.RoomListViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeSortEventObject
import com.se.passionfruitroom.viewmodel.event.DeleteRoomEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RoomListFragment : BaseFragment(), IRoomListFragment, RoomListViewHolder.OnItemClickListener {
    /**
     * Created in onViewCreated, so getRoomList and everything it drives can run only after the
     * view exists.
     */
    private lateinit var roomListViewModel: RoomListViewModel

    /**
     * Looked up in the current view on each use.
     */
    private val myList: MyRecyclerViewComponent
        get() = view?.findViewById<MyRecyclerViewComponent>(R.id.fragment_room_list_list) as MyRecyclerViewComponent
    private val disposable = CompositeDisposable()

    private var districtId: Int = 0
    /**
     * The last page asked for by scrolling; getRoomList does not set it, so every reload to page 1
     * resets it here.
     */
    private var page: Int = 1
    /**
     * Set when a request starts and cleared by displayRoomList, updateList or displayErrorMessage;
     * scroll, sort and delete loads wait while it is true.
     */
    private var isLoading: Boolean = false
    private var isFull: Boolean = false

    /**
     * Read from DISPLAY_ACTION; the value "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD" makes taps open the
     * edit screen and lets delete events reload the list.
     */
    private var requestAction: String = ""
    /**
     * Set only when the fragment has arguments, so it must be created with them: onViewCreated
     * reads this on its first load.
     */
    private lateinit var requestParams: Map<String, String>


    companion object {
        // Extra key under which both opened screens receive the room id.
        const val ROOM_ID = "ROOM_ID"
        const val OPEN_ROOM_DETAIL = "OPEN_ROOM_DETAIL"
        const val OPEN_EDIT_ROOM = "OPEN_EDIT_ROOM"

        fun newInstance(): RoomListFragment {
            return RoomListFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            requestAction = it.getString("DISPLAY_ACTION")
            requestParams = ParamsUtil.convertBundleToMap(it)
        }
        // Keeps this instance, with its page, params and requests, across configuration changes;
        // the view is still rebuilt, so onViewCreated loads page 1 again.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        roomListViewModel = RoomListViewModel(RxSharedPreferences.with(activity!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)))
        getRoomList(1, this.requestParams)

        onSortingChanged()
        onRefresh()
        onDeleteRoom()
    }

    @SuppressLint("CheckResult")
    override fun getRoomList(page: Int, params: Map<String, String>) {
        isLoading = true
        if (page == 1) isFull = false
        // Disposing the earlier request means only the newest one reaches the UI; for example,
        // pulling to refresh while page 3 loads drops page 3 and shows page 1.
        this.disposable.clear()
        this.disposable.add(
                this.roomListViewModel.getRoomList(page, params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            // A later page is appended even when empty, which is how isFull gets
                            // set; only page 1 decides between the error and a fresh list.
                            if (page > 1) {
                                updateList(it.roomList)
                            } else if (it.roomList.isEmpty()) {
                                displayErrorMessage()
                            } else {
                                if (page == 1)
                                    // Each non-empty first page adds the scroll listener that asks
                                    // for page 2 and later pages.
                                    onLoadMore()
                                displayRoomList(it.roomList)
                            }
                        }, {
                            displayErrorMessage()
                        })
        )
    }

    /**
     * Replaces the adapter rather than appending, so a reload to page 1 discards earlier pages.
     */
    override fun displayRoomList(list: List<RoomData>) {

        if (this.myList != null && isAdded) {
            isLoading = false
            this.myList.displayProgress(false)
            this.myList.displayRefresh(false)
            this.myList.hideErrorMessage()

            roomListViewModel.currentLang.subscribe { langValue ->
                val adapter = RoomListAdapter(list.toMutableList(), langValue, this@RoomListFragment)
                this.myList.setRoomListAdapter(adapter)
            }
        }
    }

    override fun displayErrorMessage() {
        if (this.myList != null && isAdded) {
            isLoading = false
            this.myList.displayRefresh(false)

            this.myList.displayErrorMessage(getString(R.string.error_no_data_message))
        }
    }

    override fun onItemClick(roomData: RoomData) {
        if (requestAction == "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD") {
            openEditRoom(roomData)
        } else {
            openRoomDetail(roomData)
        }
    }

    private fun openRoomDetail(roomData: RoomData) {
        val intent = Intent()
        intent.action = OPEN_ROOM_DETAIL
        intent.setClass(activity, RoomDetailActivity::class.java)
        intent.putExtra(ROOM_ID, roomData.id)
        startActivity(intent)
    }

    private fun openEditRoom(roomData: RoomData) {
        val intent = Intent()
        intent.action = OPEN_EDIT_ROOM
        intent.setClass(activity, EditRoomActivity::class.java)
        intent.putExtra(ROOM_ID, roomData.id)
        startActivity(intent)
    }

    override fun onLoadMore() {
        if (this.myList != null && isAdded) {
            this.myList.getList().addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    // With 10 loaded rows, the next page is requested when position 9 is fully
                    // visible, no request is pending, paging is not full, and the layout manager
                    // and adapter agree on 10 items.
                    val totalItemCount = myList.getList().layoutManager.itemCount
                    val lastVisibleItem = (recyclerView?.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                    // Load the next page once the last item is fully visible
                    if (totalItemCount > 5 && lastVisibleItem == totalItemCount - 1 && !isLoading && !isFull && totalItemCount == myList.getList().adapter.itemCount) {
                        // The page number is advanced before the request, and a failed load does
                        // not step it back.
                        page += 1
                        getRoomList(page, requestParams)
                    }
                }
            })
        }
    }

    /**
     * An empty page sets isFull, which stops further paging until a new first-page load.
     */
    override fun updateList(list: List<RoomData>) {
        if (this.myList != null && isAdded) {
            isLoading = false
            if (list.isEmpty()) {
                isFull = true
            }
            this.myList.displayProgress(false)
            this.myList.displayRefresh(false)

            // The cast holds because later pages are requested only by the scroll listener, which
            // exists once displayRoomList has installed a RoomListAdapter.
            val adapter = this.myList.getList().adapter as RoomListAdapter
            adapter.list.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The page requests and bus handlers end with the view they update; onViewCreated starts
        // them again.
        disposable.clear()
        KBus.unsubscribe(this)
    }

    override fun onSortingChanged() {
        // Registered with KBus under this fragment, so KBus.unsubscribe(this) in onDestroyView
        // ends it.
        val disposable = KBus.subscribe<ChangeSortEventObject> {
            if (!isLoading) {
                // The sort's params are laid over the list's own criteria and are reused by later
                // refreshes and page loads.
                this.requestParams = this.requestParams + it.params
                this.page = 1
                getRoomList(1, this.requestParams)
            }

        }
        KBus.addDisposable(disposable, this)
    }

    override fun onRefresh() {
        // Unlike the bus handlers this does not check isLoading; the clear in getRoomList drops
        // any pending request instead.
        this.myList.getRefresh().setOnRefreshListener {
            this.page = 1
            getRoomList(1, this.requestParams)
        }
    }

    override fun onDeleteRoom() {
        // Only the uploads list reloads after a delete, and only when no request is pending.
        val disposable = KBus.subscribe<DeleteRoomEventObject> {
            if (requestAction == "REQUEST_ROOM_SEARCH_BY_MY_UPLOAD" && !isLoading) {
                if (this.requestParams != null) {
                    this.page = 1
                    getRoomList(1, this.requestParams)
                }

            }
        }
        KBus.addDisposable(disposable, this)
    }
}
