/*
 * Shows a horizontal banner carousel that advances one item every two seconds. init sets up a
 * horizontal layout manager and a snap helper. Setting data installs a fresh adapter and restarts
 * the timer. Attaching to the window restarts the timer only if an adapter exists, and detaching
 * cancels it. The timer field is the only state the methods share, and every start cancels the
 * previous timer first, so at most one timer ticks at a time.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.UploadTopBannerAdapter
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmOverloads

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class UploadTopBanner @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyle : Int = 0,
    defStyles : Int = 0
) : LinearLayout(context, attrs, defStyle, defStyles){

    init{
        LayoutInflater.from(context).inflate(R.layout.component_top_banner_upload,this,true)

        this.orientation = LinearLayout.VERTICAL
        val linearLayoutManager = LinearLayoutManager(this.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        this.findViewById<RecyclerView>(R.id.component_top_banner_upload_list).layoutManager = linearLayoutManager
        // Makes each scroll settle with a single banner item aligned instead of stopping between
        // items.
        val snapHelper: LinearSnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(this.findViewById<RecyclerView>(R.id.component_top_banner_upload_list))
    }

    private var timer: Timer? = null

    /**
     * Each call installs a new adapter and restarts the one auto-scroll timer.
     */
    fun setUploadTopBannerDataList(list:List<UploadTopBannerVO>){
        // toMutableList copies the caller's list, so later changes to that list do not reach the
        // adapter.
        val uploadTopBannerAdapter =  UploadTopBannerAdapter(list.toMutableList())
        this.findViewById<RecyclerView>(R.id.component_top_banner_upload_list).adapter = uploadTopBannerAdapter
        startAutoScroll()
    }

    private fun startAutoScroll(){

        val recyclerView = this.findViewById<RecyclerView>(R.id.component_top_banner_upload_list)
        val speedTime = 2000L
        // Local to each start, so restarting always begins again from the first item.
        var position = 0

        val runnable = object : TimerTask() {

            // Fires on the Timer's background thread; reading itemCount and scrolling are posted to
            // the main thread.
            override fun run() {
                recyclerView.post {
                    // Position is one ahead of the index scrolled to. With 3 items the ticks
                    // scroll to 0, 1, 2, then position equals 3 and is reset to 1, scrolling back
                    // to 0.
                    if (position == recyclerView.adapter.itemCount) {
                        position = 0
                        ++position
                    } else {
                        ++position
                    }

                    recyclerView.smoothScrollToPosition(position - 1)
                }
            }
        }

        // A cancelled java.util.Timer cannot be scheduled again, so a new one is created after
        // cancelling the old one.
        timer?.cancel()
        timer = Timer()

        // First tick fires immediately, then every two seconds, until the banner leaves the window.
        timer?.scheduleAtFixedRate(runnable, 0, speedTime)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips restarting when no data has been set yet, since the tick reads the adapter's item
        // count.
        if (findViewById<RecyclerView>(R.id.component_top_banner_upload_list).adapter != null) startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        // Leaves the cancelled timer in the field; the next start replaces it.
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
