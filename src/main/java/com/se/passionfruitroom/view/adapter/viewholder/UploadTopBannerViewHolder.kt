package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.viewmodel.vo.UploadTopBannerVO

import org.jetbrains.anko.imageResource

class UploadTopBannerViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * bannerImage is a drawable resource id. It is set on every bind, so reused rows always show their
     * own banner.
     */
    fun bind(uploadTopBannerVO: UploadTopBannerVO) {
        view.findViewById<ImageView>(R.id.adapter_upload_top_banner_image).imageResource = uploadTopBannerVO.bannerImage
    }
}
