/*
 * Displays one rental room fetched by its id. getRoomId reads the id from the launching intent,
 * builds the view model and wires the click handlers. getRoomDetail then loads the data off the
 * main thread, and displayRoomDetail fills the views, the map and the amenity and image lists.
 * displayRoomDetail also copies the coordinates, shareable URL and untranslated title and
 * description into fields, which the map, share and translate handlers read later, so those
 * handlers have nothing real to work with until the first load completes. Translation is a
 * two-step toggle kept in translateComponent.isShowOriginal: one pass replaces the text with a
 * chosen language, and the next pass restores the original text. The lateinit view model and
 * preferences exist only after getRoomId has matched the intent action, and every later step
 * relies on them.
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.ChatActivity
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.data.ContactInfoData
import com.se.passionfruitroom.model.data.LanguageData
import com.se.passionfruitroom.model.data.PhoneData
import com.se.passionfruitroom.model.data.RoomDetailData
import com.se.passionfruitroom.model.data.TranslatedRoomDetailData
import com.se.passionfruitroom.view.activity.interfaces.IRoomDetailActivity
import com.se.passionfruitroom.view.adapter.AmenityListAdapter
import com.se.passionfruitroom.view.adapter.LanguageListAdapter
import com.se.passionfruitroom.view.adapter.RoomImageListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.LanguageListViewHolder
import com.se.passionfruitroom.view.adapter.viewholder.RoomAmenityViewHolder
import com.se.passionfruitroom.view.component.CommunicationOptionComponent
import com.se.passionfruitroom.view.component.ContactComponent
import com.se.passionfruitroom.view.component.ContactInfoComponent
import com.se.passionfruitroom.view.component.RoomDetailInfoComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.component.TranslateComponent
import com.se.passionfruitroom.view.dialog.ContactInfoDialog
import com.se.passionfruitroom.view.dialog.HomeOwnerPhoneDialog
import com.se.passionfruitroom.view.util.AmenityUtil
import com.se.passionfruitroom.view.util.BuildingTypeUtil
import com.se.passionfruitroom.view.util.LanguageUtil
import com.se.passionfruitroom.view.util.MapUtil
import com.se.passionfruitroom.viewmodel.RoomDetailViewModel
import com.se.passionfruitroom.viewmodel.interfaces.IRoomDetailViewModel
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.imageResource

/**
 * Acts as the callback target for the language list rows, the amenity grid rows and the
 * asynchronous map, so the adapters and getMapAsync receive this activity directly.
 */
class RoomDetailActivity : BaseActivity(), IRoomDetailActivity, LanguageListViewHolder.OnItemClick, OnMapReadyCallback,
    RoomAmenityViewHolder.OnItemClick {
    override fun onAmenityItemClick(amenityData: AmenityData) {
    }

    /**
     * Each view is looked up on first access, which only works after setContentView in onCreate;
     * reaching one earlier would find no layout and yield null.
     */
    private val toolbar by lazy { findViewById<ToolbarComponent>(R.id.activity_room_detail_toolbar) }
    private val contactInfo by lazy { findViewById<ContactInfoComponent>(R.id.activity_room_detail_contact_info) }
    private val favorite by lazy { findViewById<ImageView>(R.id.activity_room_detail_favorite) }
    private val share by lazy { findViewById<ImageView>(R.id.activity_room_detail_share) }
    private val roomTitle by lazy { findViewById<TextView>(R.id.activity_room_detail_name) }
    private val roomDescription by lazy { findViewById<TextView>(R.id.activity_room_detail_description) }
    private val translateComponent by lazy { findViewById<TranslateComponent>(R.id.activity_room_detail_translate) }
    private val contactAction by lazy { findViewById<ContactComponent>(R.id.activity_room_detail_contact) }
    private val roomDetailInfo by lazy { findViewById<RoomDetailInfoComponent>(R.id.activity_room_detail_room_info) }
    private val mapView by lazy { findViewById<MapView>(R.id.activity_room_detail_mapview) }
    private val lastUpdate by lazy { findViewById<TextView>(R.id.activity_room_detail_last_updated) }
    private val communicableLangList by lazy { findViewById<CommunicationOptionComponent>(R.id.activity_room_detail_room_communicable_lang_list) }
    private val roomAmenityList by lazy { findViewById<RecyclerView>(R.id.activity_room_detail_room_room_amenity_list) }
    private val buildingAmenityList by lazy { findViewById<RecyclerView>(R.id.activity_room_detail_room_building_amenity_list) }
    private val roomAmenityListContainer by lazy { findViewById<LinearLayout>(R.id.activity_room_detail_room_amenity_list_container) }
    private val roomAmenitiesTitle by lazy { findViewById<TextView>(R.id.activity_room_detail_room_amenity_title) }
    private val buildingAmenitiesTitle by lazy { findViewById<TextView>(R.id.activity_room_detail_building_amenity_title) }
    private val pleaseContact by lazy { findViewById<TextView>(R.id.activity_room_detail_please_contact) }
    private val numbersOfPicture by lazy { findViewById<TextView>(R.id.activity_room_detail_cover_numbers) }
    private val mapToolbarButton by lazy { findViewById<Switch>(R.id.activity_room_detail_swicth) }
    private val mapToolBarContainer by lazy { findViewById<LinearLayout>(R.id.activity_room_map_toolbar) }
    private val mapNavigation by lazy { findViewById<ImageView>(R.id.activity_room_detail_map_naviation) }
    private val mapApp by lazy { findViewById<ImageView>(R.id.activity_room_detail_map_app) }

    /**
     * Created in getRoomId; any handler that touches it before then throws, because the property
     * is lateinit.
     */
    private lateinit var roomDetailViewModel: IRoomDetailViewModel
    /**
     * Stays 0.0 until a room loads; the map intents only fire for values above zero, so they do
     * nothing before then.
     */
    private var roomLng = 0.0
    private var roomLat = 0.0
    private var googleMap: GoogleMap? = null
    private lateinit var rxSharedPreferences:RxSharedPreferences
    /**
     * Filled from the room data and appended to the shared text; it stays an empty string until
     * the load finishes.
     */
    private var shareableUrl = ""
    companion object {
        /**
         * Request code given to startActivityForResult when the share chooser opens.
         */
        const val INTENT_SHARE = 565
    }

    /**
     * Holds the untranslated title and description so that displayTranslated can put them back
     * when the user leaves a translation.
     */
    private var originalTitle : String = ""
    private var originalDescription : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_detail)

        // MapView needs each activity lifecycle call forwarded, starting with onCreate and the
        // saved state, or the map never initializes; the overrides below forward start, resume,
        // pause, stop and destroy.
        mapView.onCreate(savedInstanceState)

        // Everything else, including the network load, hangs off this call.
        getRoomId()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
        // Registers the toolbar back listener again each time the activity starts; setting the
        // same listener again has no extra effect.
        onBack()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun getRoomId() {
        // Only an intent with this action loads anything; any other launch leaves the screen empty
        // and the lateinit fields unset. A missing ROOM_ID extra yields 0.
        if(intent.action == "OPEN_ROOM_DETAIL"){
            val roomId = intent.getIntExtra("ROOM_ID",0)
            rxSharedPreferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
            // The view model is bound to this room id and these shared preferences, and the later
            // calls on it depend on both.
            roomDetailViewModel = RoomDetailViewModel(roomId, rxSharedPreferences)
            // Click handlers are wired before the data arrives, so the favorite, share and map
            // buttons can be tapped while the room is still unloaded.
            initItemClick()
            getRoomDetail(roomId)
        }
    }

    @SuppressLint("CheckResult")
    override fun getRoomDetail(roomId: Int) {
        // Fetches on the io scheduler and delivers on the main thread, so displayRoomDetail can
        // touch views; a failure is only logged and leaves the screen unfilled.
        roomDetailViewModel.getRoomDetailInfo(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({vo ->
                displayRoomDetail(vo)
            },{err->
                Log.d("GetRoomDetail",err.message.toString())
            })
    }

    @SuppressLint("CheckResult")
    override fun displayRoomDetail(roomDetailVO: RoomDetailVO) {
        // Requests the map here; onMapReady later reads roomLat and roomLng to place the marker
        // and the camera.
        mapView.getMapAsync(this)
        roomLat = roomDetailVO.roomDetailData.lat
        roomLng = roomDetailVO.roomDetailData.lng
        shareableUrl = roomDetailVO.roomDetailData.shareableUrl
        //room detail part
        roomTitle.text = roomDetailVO.roomDetailData.title
        roomDescription.text = roomDetailVO.roomDetailData.description
        // Kept apart from the TextViews because a translation overwrites their text.
        originalTitle = roomDetailVO.roomDetailData.title
        originalDescription = roomDetailVO.roomDetailData.description

        // The listing code shown is the room id multiplied by 12, so id 7 displays 84;
        // openChatActivity sends the same product.
        roomDetailInfo.setListingCodeContent((roomDetailVO.roomDetailData.roomId*12).toString())
        roomDetailInfo.setPropertyType(BuildingTypeUtil.getBuildingType(this,roomDetailVO.roomDetailData.propertyType,
            roomDetailVO.roomDetailData.cityCode))
        roomDetailInfo.setBedRoom(roomDetailVO.roomDetailData.bedroom.toString())
        roomDetailInfo.setBathRoom(roomDetailVO.roomDetailData.bathroom.toString())
        val usableArea = roomDetailVO.roomDetailData.squareMeter.toString() + " "
        // Concatenating the Spanned from Html.fromHtml onto a String keeps only its plain text, so
        // 30 square meters shows as "30 " followed by the rendered unit string.
        roomDetailInfo.setUsableArea(usableArea + Html.fromHtml(getString(R.string.area_unit)))

        // Prices are filled once the stored city code is emitted; rent and deposit each take the
        // city code plus the monthly and weekly amounts with their USD equivalents.
        roomDetailViewModel.getCityCode()
            .subscribe { code ->
                roomDetailInfo.roomPriceInfo.setRentPrice(code, roomDetailVO.roomDetailData.monthlyFee,
                    roomDetailVO.roomDetailData.monthlyFeeCurrency.usd, roomDetailVO.roomDetailData.weeklyFee,
                    roomDetailVO.roomDetailData.weeklyFeeCurrency.usd)

                roomDetailInfo.roomPriceInfo.setDepositPrice(code, roomDetailVO.roomDetailData.monthlyDeposit,
                    roomDetailVO.roomDetailData.monthlyDepositCurrency.usd, roomDetailVO.roomDetailData.weeklyDeposit,
                    roomDetailVO.roomDetailData.weeklyDepositCurrency.usd)
            }
        lastUpdate.text = roomDetailVO.roomDetailData.lastUpdated

        // When the data has no communicable languages, the list component is left untouched.
        if(roomDetailVO.roomDetailData.contactInfoData.communicableLang != null){
            communicableLangList.setAvailableCommunicationLanguage(
                roomDetailVO.roomDetailData.contactInfoData.communicableLang)
        }

        // These calls build fresh adapters, so translateRoomAmenitiesList and
        // translateBuildingAmenitiesList can only work after this point.
        displayRoomAmenityList(roomDetailVO.roomDetailData)
        displayBuildingAmenityList(roomDetailVO.roomDetailData)
        displayRoomImageList(roomDetailVO.roomDetailData.imageList)

        //contact and language part
        if(roomDetailVO.roomDetailData.showInfo == 1){
            // The contact block and its dialog appear only when showInfo is exactly 1; any other
            // value hides the block.
            contactInfo.visibility = View.VISIBLE
            displayContactInfo(roomDetailVO.roomDetailData.contactInfoData)
        }else{
            contactInfo.visibility = View.GONE
        }
        // Wires the translate button only now, after the amenity adapters that a translation
        // rewrites have been created.
        displayLanguageList()
        // The phone and SMS listeners capture this room's data, so a later reload would bind them
        // again.
        setActionContactInfo(roomDetailVO.roomDetailData.contactInfoData,
            roomDetailVO, roomDetailVO.roomDetailData.phoneList)
        //chat action
        displayChatAction(roomDetailVO)
    }

    private fun displayChatAction(roomDetailVO: RoomDetailVO) {
        // The chat button is shown only when chatEnable is 1.
        if(roomDetailVO.roomDetailData.chatEnable == 1){
            contactAction.chat.visibility = View.VISIBLE
            contactAction.chat.setOnClickListener {
                // A stored user id of -1, the default when none is saved, means nobody is logged
                // in, so the user is sent to the login screen instead of the chat.
                rxSharedPreferences.getInt("USER_ID",-1)
                    .subscribe{
                        if(it == -1){
                            val intent  = Intent().apply {
                                action = "SETTING_LOGIN_REQUEST"
                                setClass(this@RoomDetailActivity, LoginOptionActivity::class.java)
                                putExtra("REQUEST_LOGIN_AS", "NO_REQUEST_TYPE")
                            }
                            startActivity(intent)
                        }else{
                            openChatActivity(roomDetailVO)
                        }
                    }
            }
        }else{
            contactAction.chat.visibility = View.GONE
        }
    }

    internal fun openChatActivity(roomDetailVO: RoomDetailVO){
        // The sender name defaults to an empty string when none is stored; the chat screen
        // receives it together with the listing code, title, owner id and web URL.
        rxSharedPreferences.getString("NAME","")
            .subscribe{userName ->
                val intent = Intent().apply {
                    setClass(this@RoomDetailActivity, ChatActivity::class.java)
                    action = Constant.ACTION_START_CHATTING
                    // The same roomId times 12 value that this screen shows as the listing code.
                    putExtra(Constant.LISTING_CODE, roomDetailVO.roomDetailData.roomId*12)
                    putExtra(Constant.ROOM_NAME,roomDetailVO.roomDetailData.title)
                    putExtra(Constant.HOME_OWNER_ID,roomDetailVO.roomDetailData.ownerId)
                    putExtra(Constant.WEB_URL,roomDetailVO.roomDetailData.shareableUrl)
                    putExtra(Constant.SENDER_NAME,userName)
                }
                startActivity(intent)
            }
    }

    override fun displayRoomImageList(imageList: List<String>) {
        // A single-span horizontal staggered grid with a LinearSnapHelper acts as a pager: one
        // cover image per screen, snapping to the nearest image after a fling.
        val snapHelper = LinearSnapHelper()
        // Nested scrolling is turned off so that the enclosing scroll container does not take part
        // in this list's scrolling.
        findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).isNestedScrollingEnabled = false
        val layoutManager = StaggeredGridLayoutManager(
            1,
            StaggeredGridLayoutManager.HORIZONTAL
        )

        val adapter =  RoomImageListAdapter(imageList.toMutableList())
        findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).adapter = adapter

        findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).layoutManager = layoutManager
        snapHelper.attachToRecyclerView(findViewById(R.id.activity_room_detail_cover_slider))

        // Read once, right after the adapter is attached, so the counter's denominator is the
        // image count at load time.
        val totalItemCount = findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).layoutManager.itemCount
        findViewById<RecyclerView>(R.id.activity_room_detail_cover_slider).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
               val position =
                   ((recyclerView?.layoutManager) as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)[0]
                Log.d("CoverImage",position.toString())
                // Shows a one-based position, so the third of five images gives "3/5"; the label
                // only changes when the list scrolls.
                numbersOfPicture.text = (position+1).toString() + "/" + totalItemCount
            }
        })
    }

    override fun displayContactInfo(contactInfoData: ContactInfoData) {
        // An empty company name leaves whatever name the component already shows.
        if(contactInfoData.company.isNotEmpty()){
            contactInfo.setContactName(contactInfoData.company)
        }
        contactInfo.setLogo(contactInfoData.logo)
        // Only binds a click listener; the dialog opens when the contact block is tapped.
        openContactInfoDialog(contactInfoData)
    }

    override fun displayLanguageList() {
        translateComponent.translate.setOnClickListener {
            // While a translation is showing, the button requests the labels in the current
            // language, and displayTranslated then restores the original title and description;
            // otherwise the button opens the list of target languages.
            if(translateComponent.isShowOriginal){
                val roomId = roomDetailViewModel.getRoomDetailId()
                val currentLanguage = getCurrentLanguage()
                translate(roomId,currentLanguage.language)
            }else{
               translateComponent.displayLanguageList(true)
               val adapter = LanguageListAdapter(LanguageUtil.getTranslatableList(),this)
               translateComponent.setLanguageList(adapter)
            }
        }
    }

    override fun onLanguageSelectionItemClick(langData: LanguageData) {
        // Picking a language sends the current room id and the chosen code through translate.
        translate(roomDetailViewModel.getRoomDetailId(), langData.langCode)
    }

    @SuppressLint("CheckResult")
    override fun translate(roomId: Int, langCode: String) {
        // Runs on the io scheduler and renders on the main thread; a failed request is dropped
        // without any message.
        roomDetailViewModel.translate(roomId, langCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ data ->
                displayTranslated(data)
            },{})
    }

    override fun displayTranslated(translatedData: TranslatedRoomDetailData) {
        //show translate original button
        translateComponent.isTranslated = true
        // isShowOriginal still holds its value from before this response. True means the user
        // asked to go back, so the saved original text is restored; false means a new language was
        // chosen, so the translated text is shown.
        if(translateComponent.isShowOriginal){
            roomTitle.text = originalTitle
            roomDescription.text  = originalDescription
        }else{
            //translate room title and description
            roomTitle.text = translatedData.title
            roomDescription.text = translatedData.description
        }

        //translate room detail info
        roomDetailInfo.setListingCodeTranslatedTitle(translatedData.translatedLabel.listingCode)
        // The field labels are replaced from the response in both directions, because the return
        // request asks for the current language.
        roomDetailInfo.setBathroomTranslatedTitle(translatedData.translatedLabel.bathroom)
        roomDetailInfo.setBedroomTranslatedTitle(translatedData.translatedLabel.bedroom)
        roomDetailInfo.setPropertyTypeTranslatedTitle(translatedData.translatedLabel.propertyType)
        roomDetailInfo.setUsableTranslatedTitle(translatedData.translatedLabel.usableArea)
        roomDetailInfo.roomPriceInfo.setPriceTranslatedTitle(translatedData.translatedLabel.price)
        roomDetailInfo.roomPriceInfo.setDepositTranslatedTitle(translatedData.translatedLabel.deposit)
        //translate communicableLanguage text
        communicableLangList.setCommunicableLanguageTranslated(translatedData.translatedLabel.communicableLanguage)
        //translate room amenity text
        roomAmenitiesTitle.text = translatedData.translatedLabel.roomAmenity
        buildingAmenitiesTitle.text = translatedData.translatedLabel.buildingAmenities
        pleaseContact.text = translatedData.translatedLabel.pleaseContact

        // Amenity names are rewritten inside the existing adapters, so the grids must already have
        // been built by displayRoomDetail.
        translateRoomAmenitiesList(translatedData)
        translateBuildingAmenitiesList(translatedData)

        // Flips the toggle. After a translation, the button offers the way back; after going back,
        // the language list is opened again for the next choice.
        if(!translateComponent.isShowOriginal){
            translateComponent.isShowOriginal = true
            displayOriginalInfoButton(translatedData.translatedLabel.showOriginal)
        }else{
            translateComponent.displayLanguageList(true)
            translateComponent.isShowOriginal = false
        }
    }

    private fun translateBuildingAmenitiesList(translatedData: TranslatedRoomDetailData) {
        // The cast relies on displayBuildingAmenityList having installed an AmenityListAdapter.
        val adapter = buildingAmenityList.adapter as AmenityListAdapter
        val dataList = adapter.getDataList()
        // Building amenities use ids 11 to 21, and each id is paired with one translated label;
        // updateAmenityTranslatedName receives the id, the label and the list.
        AmenityUtil.updateAmenityTranslatedName(11,
            translatedData.translatedLabel.parking, dataList)
        AmenityUtil.updateAmenityTranslatedName(12,
            translatedData.translatedLabel.cctv, dataList)
        AmenityUtil.updateAmenityTranslatedName(13,
            translatedData.translatedLabel.beautySalon, dataList)

        AmenityUtil.updateAmenityTranslatedName(14,
            translatedData.translatedLabel.securityCard, dataList)

        AmenityUtil.updateAmenityTranslatedName(15,
            translatedData.translatedLabel.elevator, dataList)

        AmenityUtil.updateAmenityTranslatedName(16,
            translatedData.translatedLabel.pool, dataList)

        AmenityUtil.updateAmenityTranslatedName(17,
            translatedData.translatedLabel.fitness, dataList)

        AmenityUtil.updateAmenityTranslatedName(18,
            translatedData.translatedLabel.laundry, dataList)

        AmenityUtil.updateAmenityTranslatedName(19,
            translatedData.translatedLabel.school, dataList)

        AmenityUtil.updateAmenityTranslatedName(20,
            translatedData.translatedLabel.park, dataList)

        AmenityUtil.updateAmenityTranslatedName(21,
            translatedData.translatedLabel.hospital, dataList)

        adapter.getDataList().clear()
        adapter.getDataList().addAll(dataList)
        // Redraws the grid with the renamed entries.
        adapter.notifyDataSetChanged()
    }

    private fun translateRoomAmenitiesList(translatedData: TranslatedRoomDetailData) {
        val adapter = roomAmenityList.adapter as AmenityListAdapter
        val dataList = adapter.getDataList()
        // Room amenities use ids 1 to 10, which do not overlap the building ids 11 to 21.
        AmenityUtil.updateAmenityTranslatedName(1,
            translatedData.translatedLabel.airConditioning,dataList)

        AmenityUtil.updateAmenityTranslatedName(2,
            translatedData.translatedLabel.fan,dataList)

        AmenityUtil.updateAmenityTranslatedName(3,
            translatedData.translatedLabel.waterHeater,dataList)

        AmenityUtil.updateAmenityTranslatedName(4,
            translatedData.translatedLabel.furnished,dataList)

        AmenityUtil.updateAmenityTranslatedName(5,
            translatedData.translatedLabel.cableTv,dataList)

        AmenityUtil.updateAmenityTranslatedName(6,
            translatedData.translatedLabel.phone,dataList)

        AmenityUtil.updateAmenityTranslatedName(7,
            translatedData.translatedLabel.wifi,dataList)

        AmenityUtil.updateAmenityTranslatedName(8,
            translatedData.translatedLabel.petAllowed,dataList)

        AmenityUtil.updateAmenityTranslatedName(9,
            translatedData.translatedLabel.smokingAllowed,dataList)

        AmenityUtil.updateAmenityTranslatedName(10,
            translatedData.translatedLabel.cleaningService,dataList)

        adapter.getDataList().clear()
        adapter.getDataList().addAll(dataList)
        adapter.notifyDataSetChanged()
    }

    override fun onBack() {
        toolbar.back.setOnClickListener { onBackPressed() }
    }

    override fun setActionContactInfo(contactInfoData: ContactInfoData,
                                      roomDetailVO: RoomDetailVO,
                                      phoneList:List<PhoneData>) {
        contactAction.phoneCall.setOnClickListener {
            // With exactly one phone number, the button dials contactInfoData.phone directly; zero
            // or several numbers open the owner phone dialog with the whole list.
            if(phoneList.size == 1){
                openPhoneCall(contactInfoData)
            }else{
                openHomeOwnerPhoneDialog("ACTION_PHONE_CALL",phoneList, roomDetailVO)
            }
        }

        contactAction.sms.setOnClickListener {
            if(phoneList.size == 1){
                // The prefilled message embeds the address, the raw room id rather than the id
                // times 12 shown as the listing code, and the monthly fee.
                val smsMsg = "Hello I've found your rental listing at " +
                        "${roomDetailVO.roomDetailData.address} in \"Rent Express\" Application (Listing code ${roomDetailVO.roomDetailData.roomId}," +
                        "${roomDetailVO.roomDetailData.monthlyFee} M.VND/tháng) "
                openSMS(contactInfoData, smsMsg + "Is that still available? If it's YES, I'd like to visit please contact me. Thank you.")
            }else{
                openHomeOwnerPhoneDialog("ACTION_EMAIL",phoneList,roomDetailVO)
            }
        }
    }

    private fun openHomeOwnerPhoneDialog(action: String,
                                         phoneList: List<PhoneData>,
                                         roomDetailVO: RoomDetailVO) {
        // The phone list is passed to the dialog as a Gson JSON string in the arguments bundle,
        // and the room id and monthly fee are passed as strings.
        val gson = Gson()
        val dialog = HomeOwnerPhoneDialog()
        val phoneJson = gson.toJson(phoneList)
        val bundle = Bundle().apply {
            putString("ACTION",action)
            putString("PHONE_LIST",phoneJson)
            putString("ROOM_ID",roomDetailVO.roomDetailData.roomId.toString())
            putString("ROOM_ADDRESS",roomDetailVO.roomDetailData.address)
            putString("ROOM_MONTHLY_FEE",roomDetailVO.roomDetailData.monthlyFee.toString())
        }
        dialog.arguments = bundle
        dialog.show(supportFragmentManager,"HomeOwnerPhoneListDialog")
    }

    override fun openPhoneCall(contactInfoData: ContactInfoData) {
        if(contactInfoData.phone.isNotEmpty()){
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed; an empty phone does nothing.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactInfoData.phone, null)))
        }
    }

    override fun openSMS(contactInfoData: ContactInfoData,smsMessage: String) {
        if(contactInfoData.phone.isNotEmpty()) {
            // The smsto URI names the recipient, and the sms_body extra prefills the text in the
            // messaging app.
            val smsTo = Uri.parse("smsto:${contactInfoData.phone}")
            val intent = Intent(Intent.ACTION_SENDTO, smsTo)
            intent.putExtra("sms_body", smsMessage)
            startActivity(intent)
        }
    }

    override fun openContactInfoDialog(contactInfoData: ContactInfoData) {
        contactInfo.setOnClickListener {
            val bundle = Bundle().apply {
                putString("NAME",contactInfoData.company)
                // Address and description are always sent empty, and a null website becomes an
                // empty string, so every key in the bundle holds a string.
                putString("ADDRESS","")
                putString("PHONE_NUMBER",contactInfoData.phone)
                putString("LOGO",contactInfoData.logo)
                if(contactInfoData.website != null){
                    putString("WEBSITE",contactInfoData.website)
                }else{
                    putString("WEBSITE","")
                }
                putString("DESCRIPTION","")
            }
            val dialog = ContactInfoDialog()
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "ContactInfoDialog")
        }
    }

    override fun initItemClick() {
        favorite.setOnClickListener {
            // setFavorite emits the resulting favorite state. Only the value 1 shows the active
            // heart; null or any other value shows the plain one.
            roomDetailViewModel.setFavorite()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ originFavorite->
                    if(originFavorite != null && originFavorite == 1) {
                        favorite.imageResource = R.drawable.ic_heart_active
                    }else{
                        favorite.imageResource = R.drawable.ic_heart
                    }
                },{})
        }

        share.setOnClickListener {shareRoom() }

        // The switch's checked state decides the action; turnOnMapToolBar and turnOffMapToolBar
        // also set isChecked, so the switch and the container stay in step.
        mapToolbarButton.setOnClickListener {
            if(mapToolbarButton.isChecked){
                turnOnMapToolBar()
            }else{
                turnOffMapToolBar()
            }
        }

        mapNavigation.setOnClickListener{
            openMapWithNavigation()
        }

        mapApp.setOnClickListener {
            openGoogleMap()
        }
    }

    private fun openGoogleMap() {
        // Both coordinates must be above zero, so an unloaded room at 0.0 does nothing; a location
        // with a negative latitude or longitude is skipped as well.
        if(roomLat > 0 && roomLng > 0){
            // geo:0,0?q=lat,lng asks the maps app to search for that point, for example
            // geo:0,0?q=1.5,2.5.
            val gmmIntentUri = Uri.parse("geo:0,0?q=" + roomLat.toString() + "," + roomLng.toString())
            val intent = Intent(Intent.ACTION_VIEW,gmmIntentUri)
            // Limiting the intent to the Google Maps package and checking resolveActivity avoids
            // an ActivityNotFoundException when that app is absent; in that case nothing happens.
            intent.setPackage("com.google.android.apps.maps")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    private fun openMapWithNavigation() {
        if(roomLat > 0 && roomLng > 0){
            // google.navigation:q= starts navigation to the point in Google Maps, under the same
            // coordinate and installed-app checks as openGoogleMap.
            val gmmIntentUri = Uri.parse("google.navigation:q=" + roomLat.toString() +
                    "," + roomLng.toString())
            val intent = Intent(Intent.ACTION_VIEW,gmmIntentUri)
            intent.setPackage("com.google.android.apps.maps")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent) }
            }
    }

    private fun shareRoom() {
        val roomPrice : String = ("")
        // Takes the title from the TextView, so a translated title is shared while a translation
        // is showing.
        val roomTitle = findViewById<TextView>(R.id.activity_room_detail_name).text
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.addCategory(Intent.CATEGORY_DEFAULT)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Rent Express")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "$roomTitle" + "\nPrice : $roomPrice" +"\n$shareableUrl")
        sharingIntent.putExtra(Intent.EXTRA_TITLE, "Rent Express Share Code")
        sharingIntent.type = "text/plain"
        // Wrapping the intent in a chooser lets the user pick the target app each time.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share"), INTENT_SHARE)
    }

    override fun onMapReady(map: GoogleMap?) {
        map?.let {
            googleMap = it
            // The map is a static preview: zoom controls and all gestures are off, while the
            // built-in map toolbar stays enabled.
            it.uiSettings.isMapToolbarEnabled = true
            it.uiSettings.isZoomControlsEnabled = false
            it.uiSettings.setAllGesturesEnabled(false)
            it.uiSettings.isTiltGesturesEnabled = false
            // Returning true consumes marker taps, so the default info window and camera move do
            // not happen.
            googleMap!!.setOnMarkerClickListener { true }
            // The map starts with the custom toolbar container shown and the switch checked.
            turnOnMapToolBar()
            it.addMarker(MarkerOptions()
                .position(LatLng(roomLat,roomLng))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        MapUtil.createSmallMapMarker(this,
                            R.drawable.ic_map_marker)
                    ))
            )
            // Centers the map on the room at zoom level 15, without animation.
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(roomLat,roomLng),15.0f))
        }
    }

    private fun turnOnMapToolBar() {
        mapToolBarContainer.visibility = View.VISIBLE
        mapToolbarButton.isChecked = true
    }

    private fun turnOffMapToolBar() {
        mapToolBarContainer.visibility = View.GONE
        mapToolbarButton.isChecked = false
    }

    override fun displayRoomAmenityList(roomDetailData: RoomDetailData) {
        // Follows the same flow as displayBuildingAmenityList, except for the selection builder
        // used and the true flag passed to getAvailableAmenity.
        val selectedList = AmenityUtil.createSelectedRoomAmenity(roomDetailData)
        val amenityData = AmenityUtil.getAvailableAmenity(this,true, selectedList)
        val adapter = AmenityListAdapter(amenityData,
            this
        )
        roomAmenityList.isNestedScrollingEnabled = false
        // Shows three amenities per row; nested scrolling is off so that the outer scroll view
        // handles the scrolling.
        roomAmenityList.layoutManager = GridLayoutManager(this, 3)
        roomAmenityList.adapter = adapter
    }

    override fun displayBuildingAmenityList(roomDetailData: RoomDetailData) {
        val selectedList = AmenityUtil.createSelectedBuildingAmenity(roomDetailData)
        val amenityData = AmenityUtil.getAvailableAmenity(this,false, selectedList)
        val adapter = AmenityListAdapter(amenityData,
            this
        )
        buildingAmenityList.isNestedScrollingEnabled = false
        buildingAmenityList.layoutManager = GridLayoutManager(this, 3)
        buildingAmenityList.adapter = adapter
    }

    override fun displayOriginalInfoButton(translatedShowOriginal: String) {
        // Called after a translation arrives. It passes false to displayLanguageList, the opposite
        // of the call that opens the list, and sets the button to the translated show-original
        // label.
        translateComponent.displayLanguageList(false)
        translateComponent.setShowOriginal(translatedShowOriginal)
    }
}
