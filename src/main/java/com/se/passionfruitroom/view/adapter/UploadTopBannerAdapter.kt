/*
 * Shows a fixed list of top-banner items in a RecyclerView. Each row is inflated from one layout
 * and filled by UploadTopBannerViewHolder.bind.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.UploadTopBannerViewHolder
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO

class UploadTopBannerAdapter(private val list: List<UploadTopBannerVO>): RecyclerView.Adapter<UploadTopBannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadTopBannerViewHolder {
        // Passing false leaves attaching the row to the RecyclerView itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_upload_top_banner, parent, false)
        return UploadTopBannerViewHolder(view)
    }

    /**
     * The row count always follows the list given at construction.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: UploadTopBannerViewHolder, position: Int) {
        holder.bind(list[position])
    }

}
