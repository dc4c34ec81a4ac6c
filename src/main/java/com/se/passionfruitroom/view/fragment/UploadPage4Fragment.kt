/*
 * Runs the fourth upload step, where the user gathers up to seven images from the camera screen or
 * a gallery picker, sees them in a horizontal list, and on next posts their file paths over KBus.
 * Each image added puts one entry in the adapter's dataList and one in absoluteFilePathList, and a
 * removal takes the same index out of both, so the two lists stay aligned by position.
 * onViewCreated must run first: it creates the view model, wires the buttons, builds the empty
 * list and registers the bus handlers. A finished upload resets the list through a second
 * subscription.
 */
package com.se.passionfruitroom.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.andremion.louvre.Louvre
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.CameraActivity
import com.se.passionfruitroom.view.adapter.UploadImageListAdapter
import com.se.passionfruitroom.view.dialog.SelectImageSourceDialog
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage4Fragment
import com.se.passionfruitroom.viewmodel.UploadPage4ViewModel
import com.se.passionfruitroom.viewmodel.event.SelectedImageFromGalleryEventObject
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage4EventObject
import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

class UploadPage4Fragment : Fragment(), IUploadPage4Fragment, UploadImageListAdapter.OnItemClickListener,
    SelectImageSourceDialog.OnItemClick{
    /**
     * Lazy and using view!!, so it must not be read before onCreateView has returned a view. After
     * the first read it keeps that same RecyclerView.
     */
    private val imageList by lazy { view!!.findViewById<RecyclerView>(R.id.fragment_upload_page_2_upload_image_list) }
    private lateinit var uploadPage4ViewModel: UploadPage4ViewModel
    private lateinit var selectImageSourceDialog: SelectImageSourceDialog
    /**
     * Index i here matches index i in the adapter's dataList, which onRemoveImageItemClick depends
     * on.
     */
    private val absoluteFilePathList : MutableList<String> = mutableListOf()
    /**
     * Handed to the gallery picker as its preselection.
     */
    private var selectedImageFromGallery: List<Uri> = mutableListOf()

    companion object{
        const val REQUEST_CAPTURE_PHOTO = "REQUEST_CAPTURE_PHOTO"
        // Used with startActivityForResult, and the result comes back through onActivityResult.
        const val REQUEST_CAPTURE_PHOTO_CODE = 564
        const val REQUEST_SELECT_PHOTO_FROM_GALLERY = "REQUEST_SELECT_PHOTO_FROM_GALLERY"
        const val REQUEST_SELECT_PHOTO_FROM_GALLERY_CODE = 565
        fun newInstance() : Fragment{
            return UploadPage4Fragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upload_page_4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        uploadPage4ViewModel = UploadPage4ViewModel()
        initItemClick()
        initDefaultUploadImageList()

        // Tied to this fragment as lifecycle owner and also unsubscribed in onDestroyView.
        KBus.subscribe<SelectedImageFromGalleryEventObject>(lifecycleOwner = this){
            onSelectedImageFromGallery(it.selectedImageList)
        }

        onFinished()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initItemClick() {
        view!!.findViewById<TextView>(R.id.fragment_upload_page_4_next).setOnClickListener { next() }
        view!!.findViewById<TextView>(R.id.fragment_upload_page_4_back).setOnClickListener { back() }
        // A new dialog is built on each tap, and this fragment becomes its listener for
        // onSelectImageSourceClick.
        view!!.findViewById<LinearLayout>(R.id.fragment_upload_page_4_capture_image).setOnClickListener {
            selectImageSourceDialog = SelectImageSourceDialog()
            selectImageSourceDialog.show(fragmentManager, "SelectImageSource")
            selectImageSourceDialog.setOnItemClick(this)
        }
    }

    private fun captureImage(){
        val intent = Intent()
        intent.action = REQUEST_CAPTURE_PHOTO
        intent.setClass(context, CameraActivity::class.java)
        startActivityForResult(intent, REQUEST_CAPTURE_PHOTO_CODE)
    }

    override fun initDefaultUploadImageList() {
        val adapter =
            UploadImageListAdapter(
                mutableListOf(),
                this
            )
        // Each call makes a new empty adapter, so any images shown before are dropped.
        imageList.layoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        imageList.adapter = adapter
        // Cleared here to match the new empty adapter, which keeps both lists aligned.
        absoluteFilePathList.clear()
    }

    override fun onRemoveImageItemClick(selectedImage: UploadImageVO, index: Int) {
        val adapter =
                imageList.adapter as UploadImageListAdapter
        // The same index is removed from both lists. For example, paths [a, b, c] with index 1
        // become [a, c].
        adapter.dataList.removeAt(index)
        adapter.notifyDataSetChanged()
        absoluteFilePathList.removeAt(index)
    }

    override fun next() {
        if(isValidatedForNext()){
            // The boolean is false here and true in back, which separates moving forward from
            // going back. The progress event is posted before the payload.
            KBus.post(UploadProcessEventObject(4, "UPLOAD_PAGE_4", false))
            KBus.post(UploadProcessPage4EventObject(absoluteFilePathList))
        }
    }

    override fun back() {
        KBus.post(UploadProcessEventObject(4, "UPLOAD_PAGE_4", true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // RESULT_CAPTURED is the result code sent back by the camera screen
        if(resultCode == CameraActivity.RESULT_CAPTURED){
            // The camera screen returns the path in the "FILE_NAME" extra. A missing extra adds
            // nothing to either list.
            val filePath = data?.getStringExtra("FILE_NAME")
            if(filePath!=null){
                updateImage(filePath)
                absoluteFilePathList.add(filePath)
            }
        }
    }

    override fun updateImage(fileName: String) {
        val adapter =
                imageList.adapter as UploadImageListAdapter

        adapter.updateImage(UploadImageVO(fileName))
        adapter.notifyDataSetChanged()
    }

    override fun isValidatedForNext(): Boolean {
        val adapter =
                imageList.adapter as UploadImageListAdapter

        // Whether next proceeds depends only on the size of the list the view model returns. An
        // empty result shows a toast and blocks the step.
        val validatedList = uploadPage4ViewModel.updateImageList(adapter.dataList)

        return if(validatedList.size > 0) {
            true
        } else{
            Toast.makeText(context?.applicationContext, context?.getString(R.string.please_provide_image), Toast.LENGTH_SHORT).show()
            false
        }
    }

    override fun onSelectImageSourceClick(selectSource: String) {
        val adapter =
                imageList.adapter as UploadImageListAdapter

        // at most 7 images can be attached
        if(adapter.dataList.size < 7){
            when(selectSource){
                "SELECT_GALLERY" -> {
                    selectFromGallery()
                    selectImageSourceDialog.dismiss()
                }
                else -> {
                    captureImage()
                    selectImageSourceDialog.dismiss()
                }
            }
        } else {
            Toast.makeText(context?.applicationContext, context?.getString(R.string.you_reached_maximum_numbers_of_images), Toast.LENGTH_LONG).show()
        }
    }

    private fun selectFromGallery(){
        if(isAdded){
            val adapter =
                imageList.adapter as UploadImageListAdapter

            // The picker is capped at the free slots. For example, with 3 images shown it allows 4
            // more.
            val numberToSelect = 7 - adapter.dataList.size

            // activity!! is reached only while isAdded is true.
            Louvre.init(activity!!)
                .setMaxSelection(numberToSelect)
                .setMediaTypeFilter("image/jpeg", "image/png")
                .setRequestCode(REQUEST_SELECT_PHOTO_FROM_GALLERY_CODE)
                .setSelection(selectedImageFromGallery)
                .open()
        }
    }

    override fun onSelectedImageFromGallery(list: List<Uri>) {
        for(image in list){
            // The adapter gets the full URI string, while the path list gets only the URI's path
            // component.
            updateImage(image.toString())
            absoluteFilePathList.add(image.path)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bus handlers end with the view they update; onViewCreated registers them again.
        KBus.unsubscribe(this)
    }

    override fun onFinished() {
        KBus.subscribe<UploadFinishedEventObject>(lifecycleOwner = this){
            // Each finished upload replaces the adapter and clears the paths, returning the page
            // to its empty state.
            initDefaultUploadImageList()
        }
    }
}
