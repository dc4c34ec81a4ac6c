/*
 * Holds the images chosen for upload and lets callers append to that list. Each row is bound with
 * its item and its position. The listener passed to every holder carries remove taps as an image
 * together with an index.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.UploadImageViewHolder
import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

class UploadImageListAdapter(private val list: MutableList<UploadImageVO>, private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_upload_photo_list, parent, false)
        return UploadImageViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UploadImageViewHolder).bind(list[position], position)
    }

    /**
     * Exposes the backing list itself, so edits made through it change what the adapter shows.
     */
    val dataList: MutableList<UploadImageVO>
        get() = list

    /**
     * Appends one image at the end without notifying RecyclerView. The caller must call a notify
     * method afterwards for the new row to appear.
     */
    fun updateImage(fileName: UploadImageVO) {
        list.add(fileName)
    }

    /**
     * Appends all given images in order. For example, adding 2 to 3 existing images gives 5 rows,
     * with the new ones at positions 3 and 4.
     */
    fun updateImageList(fileNameList: List<UploadImageVO>){
        list.addAll(fileNameList)
    }

    interface OnItemClickListener {
        fun onRemoveImageItemClick(selectedImage: UploadImageVO, index: Int)
    }
}
