/*
 * Shows an existing room listing in an editable form, lets the user change it and then saves the
 * changes or deletes the room. onCreate calls getRoomId, which builds the view models and wires
 * the click handlers, KBus listeners and detail load only when the intent action is
 * OPEN_EDIT_ROOM. The loaded detail fills the views and the location fields, and its image names
 * are downloaded into local files whose paths go to editRoomViewModel. Phone, district and image
 * edits arrive through dialogs, KBus events or activity results. updateRoom copies every field
 * into editRoomViewModel before calling its updateRoom, and removing an image drops the same index
 * from both the adapter and editRoomViewModel.
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.andremion.louvre.Louvre
import com.andremion.louvre.home.GalleryActivity
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.data.RoomDetailData
import com.se.passionfruitroom.view.activity.interfaces.IEditRoomActivity
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.UploadImageListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder
import com.se.passionfruitroom.view.adapter.viewholder.UserPhoneListViewHolder
import com.se.passionfruitroom.view.component.AmenitiesComponent
import com.se.passionfruitroom.view.component.BuildingTypeVietNamComponent
import com.se.passionfruitroom.view.component.PhoneListComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.component.UploadRoomPriceComponent
import com.se.passionfruitroom.view.dialog.DistrictListDialog
import com.se.passionfruitroom.view.dialog.MyPhoneDialog
import com.se.passionfruitroom.view.dialog.ProgressDialog
import com.se.passionfruitroom.view.dialog.SelectImageSourceDialog
import com.se.passionfruitroom.view.fragment.UploadPage4Fragment
import com.se.passionfruitroom.view.util.AmenityUtil
import com.se.passionfruitroom.viewmodel.EditRoomViewModel
import com.se.passionfruitroom.viewmodel.MyInfoViewModel
import com.se.passionfruitroom.viewmodel.RoomDetailViewModel
import com.se.passionfruitroom.viewmodel.UploadPage2ViewModel
import com.se.passionfruitroom.viewmodel.event.AddPhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.DeleteRoomEventObject
import com.se.passionfruitroom.viewmodel.event.SelectDistrictEventObject
import com.se.passionfruitroom.viewmodel.event.UpdatePhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO
import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.internal.Ref

class EditRoomActivity : BaseActivity(),
        IEditRoomActivity,
        UserPhoneListViewHolder.OnItemClick,
        RoomAmenityViewHolder.OnItemClick,
        UploadImageListAdapter.OnItemClickListener,
        SelectImageSourceDialog.OnItemClick {
    /**
     * Each view is looked up on first access, so none of these may be read before setContentView
     * in onCreate has run.
     */
    private val toolbar: ToolbarComponent by lazy { findViewById<ToolbarComponent>(R.id.activity_edit_room_toolbar) }
    private val roomTitle: EditText by lazy { findViewById<EditText>(R.id.edit_room_room_title) }
    private val roomDescription: EditText by lazy { findViewById<EditText>(R.id.edit_room_room_description) }
    private val phoneList: PhoneListComponent by lazy { findViewById<PhoneListComponent>(R.id.edit_room_phone_list) }
    private val roomPrice: UploadRoomPriceComponent by lazy { findViewById<UploadRoomPriceComponent>(R.id.edit_room_room_price) }
    private val chooseDistrict: TextView by lazy { findViewById<TextView>(R.id.activity_edit_room_choose_district) }
    private val pinOnMap: TextView by lazy { findViewById<TextView>(R.id.edit_room_pin_on_map) }
    private val buildingType: BuildingTypeVietNamComponent by lazy { findViewById<BuildingTypeVietNamComponent>(R.id.activity_edit_room_apartment_types) }
    private val bedroomValue: EditText by lazy { findViewById<EditText>(R.id.activity_edit_room_bedroom_value) }
    private val bathroomValue: EditText by lazy { findViewById<EditText>(R.id.activity_edit_room_bathroom_value) }
    private val captureImage: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_edit_room_capture_image) }
    private val uploadImageList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.activity_edit_room_upload_image_list) }
    private val roomAmenity: AmenitiesComponent by lazy { findViewById<AmenitiesComponent>(R.id.activity_edit_room_room_amenity) }
    private val buildingAmenity: AmenitiesComponent by lazy { findViewById<AmenitiesComponent>(R.id.activity_edit_room_building_amenity) }
    private val upload: TextView by lazy { findViewById<TextView>(R.id.activity_edit_room_upload) }
    private val deleteRoom: TextView by lazy { findViewById<TextView>(R.id.activity_edit_room_delete) }
    /**
     * Zero until displayLocationInfo or a district event sets it; updateRoom sends whatever value
     * it holds then.
     */
    private var cityCode: Int = 0
    private var districtId: Int = 0
    /**
     * The lateinit view models are created only in getRoomId, and only for the OPEN_EDIT_ROOM
     * action. With any other action, the first read of one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editRoomViewModel: EditRoomViewModel
    internal lateinit var myInfoViewModel: MyInfoViewModel
    /**
     * Dismissed by updateRoom and delete in both their success and error branches, so it must be
     * assigned before either result arrives.
     */
    internal lateinit var progressDialog: ProgressDialog
    private lateinit var roomDetailViewModel: RoomDetailViewModel
    /**
     * The room's coordinates, set from the loaded detail or from a district event and sent as
     * strings by updateRoom.
     */
    private var roomLat:Double = 0.0
    private var roomLng:Double = 0.0
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private lateinit var selectImageSourceDialog: SelectImageSourceDialog
    private lateinit var uploadPage2ViewModel: UploadPage2ViewModel
    /**
     * Holds only the two short-lived preference subscriptions in onNewContact, which clears it
     * after each one.
     */
    private val disposable = CompositeDisposable()
    /**
     * The full district or address text, kept separately from chooseDistrict, which may show a
     * shortened name.
     */
    private var locationName: String = ""

    /**
     * Passed to the gallery picker as the preselected items.
     */
    private var selectedImageFromGallery: MutableList<Uri> = mutableListOf()

    companion object {
        // Request code for the camera screen; onActivityResult reads the captured file by result
        // code, not by this value.
        private const val REQUEST_CAPTURE_IMAGE = 564
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_room)
        // Runs after setContentView, because the setup it triggers reads the lazily bound views.
        getRoomId()
    }

    override fun getRoomId() {
        if (intent.action == "OPEN_EDIT_ROOM") {
            // A missing ROOM_ID extra yields 0, and that id is still used for the detail request.
            val roomId = intent.getIntExtra("ROOM_ID", 0)
            // The shared preferences must exist first, because every view model below and
            // onNewContact read them.
            rxSharedPreferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
            roomDetailViewModel = RoomDetailViewModel(roomId, rxSharedPreferences)
            myInfoViewModel = MyInfoViewModel(rxSharedPreferences)
            uploadPage2ViewModel = UploadPage2ViewModel(rxSharedPreferences)
            editRoomViewModel = EditRoomViewModel(this, rxSharedPreferences)
            // The view models are created before the listeners are wired and the load starts,
            // since both use them.
            initItemClick()
            getRoomDetail(roomId)
            onNewContact()
            onUpdateContact()
            onDistrictSelected()
        }
    }

    override fun initItemClick() {
        // Back simply closes the screen without saving.
        toolbar.back.setOnClickListener { finish() }
        upload.setOnClickListener(UploadClickListener(this))
        phoneList.addMobileNumber.setOnClickListener { openPhoneDialog() }
        captureImage.setOnClickListener { openImageSourceSelectionDialog() }
        chooseDistrict.setOnClickListener { chooseDistrictDialog() }
        deleteRoom.setOnClickListener(DeleteClickListener(this))
    }

    private fun chooseDistrictDialog() {
        // Nothing is read back here; the chosen district is applied by the
        // SelectDistrictEventObject listener set up in onDistrictSelected.
        val districtListDialog = DistrictListDialog()
        districtListDialog.show(supportFragmentManager, "DISTRICT_LIST_DIALOG")
    }

    /**
     * Loads on the io scheduler and renders on the main thread. A failure is logged and closes the
     * screen, so an empty form cannot be saved over the room.
     */
    override fun getRoomDetail(roomId: Int) {
        roomDetailViewModel.getRoomDetailInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ roomDetail ->
                    displayRoomDetail(roomDetail)
                }, {
                    GetRoomDetailErrorConsumer.accept(it)
                    Toast.makeText(applicationContext, R.string.error_no_data_message, Toast.LENGTH_SHORT).show()
                    finish()
                })
    }

    /**
     * Each display step reads the same RoomDetailData, and displayImageList also starts the image
     * downloads, so the whole form comes from a single load.
     */
    override fun displayRoomDetail(roomDetailVO: RoomDetailVO) {
        displayRoomTitleAndDescriptionInfo(roomDetailVO.roomDetailData)
        displayPhoneList(roomDetailVO.roomDetailData)
        displayPriceInfo(roomDetailVO.roomDetailData)
        displayLocationInfo(roomDetailVO.roomDetailData)
        displayBathRoom(roomDetailVO.roomDetailData)
        displayBedRoom(roomDetailVO.roomDetailData)
        displayBuildingAmenity(roomDetailVO.roomDetailData)
        displayRoomAmenity(roomDetailVO.roomDetailData)
        displayImageList(roomDetailVO.roomDetailData)
        displayBuildingType(roomDetailVO.roomDetailData)
    }

    override fun displayRoomTitleAndDescriptionInfo(roomDetailData: RoomDetailData) {
        roomTitle.setText(roomDetailData.title)
        roomDescription.setText(roomDetailData.description)
    }

    @SuppressLint("CheckResult")
    override fun displayPhoneList(roomDetailData: RoomDetailData) {
        // A null or empty phone list leaves the phone component exactly as it was.
        if (roomDetailData.phoneList != null && roomDetailData.phoneList.isNotEmpty()) {
            if (roomDetailData.phoneList.isNotEmpty()) {
                val phoneList = roomDetailData.phoneList.map {
                    // An entry keeps its langCode only when both langCode and selectedLang are
                    // present; otherwise it gets an empty language list.
                    if (it.langCode != null && it.selectedLang != null) {
                        PhoneVO(it.id, it.dialCode, it.phoneNumber, it.langCode)

                    } else {
                        PhoneVO(it.id, it.dialCode, it.phoneNumber, listOf())
                    }
                }
                this.phoneList.setPhoneList(phoneList, this)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun displayPriceInfo(roomDetailData: RoomDetailData) {
        // The subscription's result is discarded, which is why CheckResult is suppressed. Currency
        // labels are set only for a code other than -1, and the values below are filled whether or
        // not it emits.
        roomDetailViewModel.getCityCode().subscribe { cityCode ->
            if (cityCode == null || cityCode != -1) {
                // The currency text depends on both the city and the app's current language, and
                // the month and week deposits reuse the rent currency for their period.
                val language = this@EditRoomActivity.currentLanguage.language
                val rentCurrencyByMonth = roomPrice.getRentCurrencyByMonth(cityCode, language)
                val rentCurrencyByWeek = roomPrice.getRentCurrencyByWeek(cityCode, language)
                roomPrice.rentByMonth.updateCurrency(rentCurrencyByMonth)
                roomPrice.depositByMonth.updateCurrency(rentCurrencyByMonth)
                roomPrice.rentByWeek.updateCurrency(rentCurrencyByWeek)
                roomPrice.depositByWeek.updateCurrency(rentCurrencyByWeek)
                // The area unit string is parsed as HTML, and its plain text is used as the
                // suffix.
                roomPrice.usableArea.updateCurrency(Html.fromHtml(this.getString(R.string.area_unit)).toString())
            }
        }
        // The numbers are written as their toString form; for example, a Double fee of 500.0
        // appears as "500.0".
        roomPrice.setRentByMonthValue(roomDetailData.monthlyFee.toString())
        roomPrice.setDepositMonthValue(roomDetailData.monthlyDeposit.toString())
        roomPrice.setRentByWeekValue(roomDetailData.weeklyFee.toString())
        roomPrice.setDepositWeekValue(roomDetailData.weeklyDeposit.toString())
        roomPrice.usableArea.setDoubleValue(roomDetailData.squareMeter.toString())
    }

    override fun displayLocationInfo(roomDetailData: RoomDetailData) {
        // The district label first shows the stored address; a later district event replaces it
        // with a shortened name.
        chooseDistrict.text = roomDetailData.address
        districtId = roomDetailData.districtId
        locationName = roomDetailData.address
        cityCode = roomDetailData.cityCode
        roomLat = roomDetailData.lat
        roomLng = roomDetailData.lng
    }

    override fun displayBuildingType(roomDetailData: RoomDetailData) {
        // Preselects the stored property type so that getSelectedBuildingType in updateRoom
        // returns it unless the user changes it.
        buildingType.setSelectedBuilding(roomDetailData.propertyType)
    }

    override fun displayBathRoom(roomDetailData: RoomDetailData) {
        bathroomValue.setText(roomDetailData.bathroom.toString())
    }

    override fun displayBedRoom(roomDetailData: RoomDetailData) {
        bedroomValue.setText(roomDetailData.bedroom.toString())
    }

    override fun displayBuildingAmenity(roomDetailData: RoomDetailData) {
        val buildingAmenityTitle = getString(R.string.building_amenities)
        buildingAmenity.setAmenityTitle(buildingAmenityTitle)
        // The same activity handles clicks from both amenity components, which is why
        // onAmenityItemClick refreshes both.
        buildingAmenity.setAmenityList(AmenityUtil.createActivatedBuildingAmenity(this@EditRoomActivity, roomDetailData), this)
    }

    override fun displayRoomAmenity(roomDetailData: RoomDetailData) {
        val roomAmenityTitle = getString(R.string.room_amenities)
        roomAmenity.setAmenityTitle(roomAmenityTitle)
        roomAmenity.setAmenityList(AmenityUtil.createActivatedRoomAmenity(this@EditRoomActivity, roomDetailData), this)
    }

    override fun displayImageList(roomDetailData: RoomDetailData) {
        // The adapter first shows the stored image names, while editRoomViewModel receives local
        // file paths only as the downloads below finish.
        val imageList = roomDetailData.imageList.map {
            UploadImageVO(it)
        }
        val uploadImageListAdapter = UploadImageListAdapter(imageList.toMutableList(),this@EditRoomActivity)
        uploadImageList.layoutManager = LinearLayoutManager(this@EditRoomActivity).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        uploadImageList.adapter = uploadImageListAdapter
        val imageFileNameList = arrayListOf<String>()
        imageFileNameList.addAll(roomDetailData.imageList)
        downloadImage(imageFileNameList)
    }

    override fun onRemovePhoneItem(phoneVO: PhoneVO, index: Int) {
        // On failure, the phone list is reloaded from uploadPage2ViewModel so the component
        // matches the stored numbers again.
        myInfoViewModel.deletePhoneNumber(phoneVO.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemovePhoneItemConsumer, { getPhoneList() })
    }

    override fun onUpdatePhoneItem(phoneVO: PhoneVO, index: Int) {
        val phoneDialog = MyPhoneDialog()
        val bundle = Bundle()
        // ACTION tells the shared MyPhoneDialog to edit this number; the id travels as a string.
        bundle.putString("ACTION", "UPDATE_PHONE")
        bundle.putString("SELECTED_PHONE", phoneVO.phoneNumber)
        bundle.putString("SELECTED_PHONE_ID", phoneVO.id.toString())
        phoneDialog.arguments = bundle
        phoneDialog.show(supportFragmentManager, "PhoneDialog")
    }

    override fun onAmenityItemClick(amenityData: AmenityData) {
        // Flips the flag in place on the shared AmenityData, so the adapter lists that updateRoom
        // reads already carry the change.
        amenityData.active = !amenityData.active
        // Both adapters are refreshed because the click does not say which component it came from;
        // a missing list or adapter is skipped.
        val roomAmenityAdapter = roomAmenity.getAmenityList()?.getList()?.adapter
        roomAmenityAdapter?.notifyDataSetChanged()
        val buildingAmenityAdapter = buildingAmenity.getAmenityList()?.getList()?.adapter
        buildingAmenityAdapter?.notifyDataSetChanged()
    }

    /**
     * name and email are read and then the subscriptions are cleared right away. Only a
     * synchronous first emission reaches the holders that NewContactHandler reads.
     */
    override fun onNewContact() {
        val name = Ref.ObjectRef<Any?>()
        val email = Ref.ObjectRef<Any?>()
        disposable.add(rxSharedPreferences.getString("NAME", "")
                .subscribe(NameValueConsumer(name)))
        disposable.clear()
        disposable.add(rxSharedPreferences.getString("EMAIL", "")
                .subscribe(EmailValueConsumer(email)))
        disposable.clear()
        // The subscription is keyed to this activity and lasts until onDestroy.
        KBus.subscribe<AddPhoneAndSpeakableLanguageEventObject>(this, NewContactHandler(this, name, email))
    }

    override fun onUpdateContact() {
        // Like the add-contact listener, this is owned by the activity and removed in onDestroy.
        KBus.subscribe<UpdatePhoneAndSpeakableLanguageEventObject>(this, UpdateContactHandler(this))
    }

    override fun updatePhoneList(phoneListVO: List<PhoneVO>) {
        // Replaces the whole displayed list, and later clicks on it are reported back to this
        // activity.
        phoneList.setPhoneList(phoneListVO, this)
    }

    override fun getPhoneList() {
        uploadPage2ViewModel.getPhoneNumberList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ phoneNumberList ->
                    if (!phoneNumberList.isEmpty()) {
                        updatePhoneList(phoneNumberList)
                    }
                }, GetPhoneListErrorConsumer)
    }

    override fun openPhoneDialog() {
        val phoneDialog = MyPhoneDialog()
        val bundle = Bundle()
        // The same dialog used for updates is opened in add mode, with no phone preselected.
        bundle.putString("ACTION", "ADD_NEW_PHONE")
        phoneDialog.arguments = bundle
        phoneDialog.show(supportFragmentManager, "PhoneDialog")
    }

    /**
     * Removes every KBus subscription made with this activity as owner, including the district
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        KBus.unsubscribe(this)
    }

    override fun onRemoveImageItemClick(selectedImage: UploadImageVO, index: Int) {
        // The adapter list and editRoomViewModel's image list are removed at the same index, so
        // the two must stay in the same order for the right file to be dropped.
        val uploadImageListAdapter = uploadImageList.adapter as UploadImageListAdapter
        uploadImageListAdapter.dataList.removeAt(index)
        uploadImageListAdapter.notifyDataSetChanged()
        editRoomViewModel.deleteImage(index)
    }

    override fun openImageSourceSelectionDialog() {
        selectImageSourceDialog = SelectImageSourceDialog()
        selectImageSourceDialog.show(supportFragmentManager, "SelectImageSource")
        // The listener is attached after show; the click comes back through
        // onSelectImageSourceClick.
        selectImageSourceDialog.setOnItemClick(this)
    }

    override fun onSelectImageSourceClick(selectSource: String) {
        val uploadImageListAdapter = uploadImageList.adapter as UploadImageListAdapter
        // At most 7 images are allowed; at 7, neither source opens and only a toast is shown.
        if (uploadImageListAdapter.dataList.size < 7) {
            // Any source string other than SELECT_GALLERY is treated as the camera.
            if (selectSource == "SELECT_GALLERY") {
                selectFromGallery()
                selectImageSourceDialog.dismiss()
            } else {
                captureImage()
                selectImageSourceDialog.dismiss()
            }
        } else {
            Toast.makeText(applicationContext, "You Reached Maximum Numbers Of Images", Toast.LENGTH_LONG).show()
        }
    }

    private fun selectFromGallery() {
        val uploadImageListAdapter = uploadImageList.adapter as UploadImageListAdapter
        // The picker is capped at the remaining slots; for example, with 5 images already listed
        // the user can pick at most 2 more.
        val maxLimitToSelect = 7 - uploadImageListAdapter.dataList.size

        Louvre.init(this)
                .setMaxSelection(maxLimitToSelect)
                .setMediaTypeFilter("image/jpeg", "image/png")
                .setRequestCode(UploadPage4Fragment.REQUEST_SELECT_PHOTO_FROM_GALLERY_CODE)
                .setSelection(selectedImageFromGallery)
                .open()
    }

    private fun captureImage() {
        val cameraActivityIntent = Intent()
        // The camera screen is started for a result, and its file name comes back through
        // onActivityResult.
        cameraActivityIntent.action = "REQUEST_CAPTURE_PHOTO"
        cameraActivityIntent.setClass(this, CameraActivity::class.java)
        startActivityForResult(cameraActivityIntent, REQUEST_CAPTURE_IMAGE)
    }

    override fun updateImage(fileName: String) {
        Log.d("UpdateRoom", fileName)
        val uploadImageListAdapter = uploadImageList.adapter as UploadImageListAdapter
        // The new image is added to the adapter and to editRoomViewModel in the same step, which
        // keeps the two lists in step.
        uploadImageListAdapter.updateImage(UploadImageVO(fileName))
        uploadImageListAdapter.notifyDataSetChanged()
        editRoomViewModel.setImageList(fileName)
    }

    override fun updateImageList(fileNameList: List<Uri>) {
        val imageList = fileNameList.map {
            // The adapter receives the full Uri string, while editRoomViewModel receives only the
            // Uri's path component.
            UploadImageVO(it.toString())
        }
        fileNameList.forEach {
            val path = it.path
            editRoomViewModel.setImageList(path)
        }
        val uploadImageListAdapter = uploadImageList.adapter as UploadImageListAdapter
        uploadImageListAdapter.updateImageList(imageList)
        uploadImageListAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera screen sends RESULT_CAPTURED back with the captured file name
        if (resultCode == CameraActivity.RESULT_CAPTURED) {
            // A missing intent or FILE_NAME extra adds nothing.
            data?.getStringExtra("FILE_NAME")?.let {
                updateImage(it)
            }
        }
        if(requestCode == UploadPage4Fragment.REQUEST_SELECT_PHOTO_FROM_GALLERY_CODE){
            // A null selection adds nothing.
            val selection = GalleryActivity.getSelection(data)
            Log.d("SelectImageFromGallery",selection.toString())
            selection?.let {
                updateImageList(it.toMutableList())
            }
        }
    }

    override fun updateRoom(){
        // Every field is copied into editRoomViewModel before its updateRoom is called, so the
        // request carries the form's current values.
        editRoomViewModel.getLocalInfo()
        // The id comes from roomDetailViewModel, which was built with the ROOM_ID extra.
        editRoomViewModel.setRoomId(roomDetailViewModel.getRoomDetailId())
        editRoomViewModel.setRoomTitleAndDescription(roomTitle.editableText.toString(),roomDescription.editableText.toString())
        editRoomViewModel.setCityCode(cityCode)
        editRoomViewModel.setRoomPrice(roomPrice.rentByMonthValue.toString(),
                roomPrice.depositByMonthValue.toString(),
                roomPrice.rentByWeekValue.toString(),
                roomPrice.depositByWeekValue.toString(),
                roomPrice.usableAreaValue.toString())

        // Sends the values captured from the detail or the latest district event, with the
        // district id and coordinates as strings.
        editRoomViewModel.setDistrictId(districtId.toString(),locationName, roomLat.toString(),roomLng.toString())
        editRoomViewModel.setBuildingType(buildingType.getSelectedBuildingType())
        editRoomViewModel.setBathRoom(bathroomValue.editableText.toString())
        editRoomViewModel.setBedRoom(bedroomValue.editableText.toString())
        // Both amenity components must already hold an AmenityListAdapter; a null list throws on
        // the !! and a different adapter type fails the cast.
        val roomAmenityAdapter = roomAmenity.getAmenityList()!!.getList().adapter as AmenityListAdapter
        // The whole list is passed, active and inactive entries alike, with the active flags set
        // by onAmenityItemClick.
        val selectedRoomAmenity = roomAmenityAdapter.list
        editRoomViewModel.setRoomAmenity(selectedRoomAmenity)
        val buildingAmenityAdapter = buildingAmenity.getAmenityList()!!.getList().adapter as AmenityListAdapter
        val selectedBuildingAmenity = buildingAmenityAdapter.list
        editRoomViewModel.setBuildingAmenity(selectedBuildingAmenity)
        editRoomViewModel.updateRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext,"Upload Success",Toast.LENGTH_SHORT).show()
                    // The screen closes only on success; after a failure the form stays open so
                    // the user can retry.
                    finish()
                },{
                    progressDialog.dismiss()
                    Log.d("UpdateRoom",it.message.toString())
                    Toast.makeText(applicationContext,"Upload Failed",Toast.LENGTH_SHORT).show()
                })
    }

    override fun onDistrictSelected() {
        KBus.subscribe<SelectDistrictEventObject>(this) {
            // Only the text before the first "(" is shown; for example, "Name (extra)" appears as
            // "Name ", while the full text goes into locationName.
            chooseDistrict.text = it.name.split("(")[0]
            districtId = it.districtId
            locationName = it.name
            roomLat = it.latitude.toDouble()
            roomLng = it.longitude.toDouble()
        }
    }

    /**
     * Downloads each name into filesDir, one after another. Progress callbacks are throttled to at
     * most one every 150 ms.
     */
    override fun downloadImage(uriList: ArrayList<String>) {
        // Files are saved under the app's internal files directory.
        val parentPath = filesDir
        val downloadedImageList = arrayListOf<String>()
        val queueSet = DownloadContext.QueueSet()
                .setParentPathFile(parentPath)
                .setMinIntervalMillisCallbackProcess(150)
                .commit()
        uriList.forEach {
            // bind treats each string as a download URL for a new task in the queue.
            queueSet.bind(it)
        }
        queueSet.build().startOnSerial(object : DownloadListener {
            // Called for every ending cause, including errors; only a completed download is added.
            // The tasks run one after another, so paths are appended in list order, the adapter's.
            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                // Skipped causes add no path, so a failed image gets no entry in
                // editRoomViewModel's list.
                if (cause != EndCause.COMPLETED) return
                task.file?.absolutePath?.let {
                    downloadedImageList.add(it)
                    editRoomViewModel.setImageList(it)
                }
            }

            // Only connection ends are logged; the other callbacks are left empty but must still
            // be implemented for DownloadListener.
            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
                Log.d("DownloadImage","connection end")
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            }

            override fun taskStart(task: DownloadTask) {
            }

            override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {
            }

            override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            }

            override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            }

            override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            }

            override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            }

            override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
            }

            override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            }
        })
    }

    /**
     * The room counts as deleted only when the first result element reports true. On success,
     * DeleteRoomEventObject(true) is posted before the screen closes.
     */
    override fun delete() {
        editRoomViewModel.deleteRoom(roomDetailViewModel.getRoomDetailId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first element is checked. An empty result list throws here, and
                    // RxJava's lambda observer passes that error to the error branch below.
                    val message = it.result[0]
                    if (message.result) {
                        progressDialog.dismiss()
                        // Other screens subscribed to DeleteRoomEventObject get the event before
                        // this screen finishes.
                        KBus.post(DeleteRoomEventObject(true))
                        Toast.makeText(applicationContext, "Delete Success", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(applicationContext, "Delete Failed", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // Network or server errors end like a false result: the dialog closes, a toast
                    // is shown and the screen stays open.
                    progressDialog.dismiss()
                    Log.d("Delete", it.message.toString())
                    Toast.makeText(applicationContext, "Delete Failed", Toast.LENGTH_SHORT).show()
                })
    }
}
