/*
 * Hosts the app's home screen: a banner toolbar that swaps with a keyword search bar, a pager of
 * pages chosen from a bottom navigation bar, and a city picker. Keyword searches start
 * RoomListActivity, and gallery picks are forwarded to other screens as KBus events. Language and
 * city changes arrive as KBus events and refresh the toolbar's city label and the search hint. The
 * city code and current city come from the private shared-preferences file "RentExpressPref", read
 * reactively. onCreate must build that preferences wrapper before the view model and the
 * bottom-bar setup, because both read from it.
 */
package com.se.passionfruitroom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View

import cafe.adriel.kbus.KBus

import com.andremion.louvre.home.GalleryActivity
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.activity.SettingActivity
import com.se.passionfruitroom.view.adapter.MainViewPagerAdapter
import com.se.passionfruitroom.view.component.HomeBannerComponent
import com.se.passionfruitroom.view.component.HomeBarSearchComponent
import com.se.passionfruitroom.view.component.MyBottomBarComponent
import com.se.passionfruitroom.view.component.MyPager
import com.se.passionfruitroom.view.dialog.SelectCityDialog
import com.se.passionfruitroom.view.fragment.UploadPage4Fragment
import com.se.passionfruitroom.viewmodel.MainViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import com.se.passionfruitroom.viewmodel.event.SelectedImageFromGalleryEventObject
import com.se.passionfruitroom.viewmodel.event.UpdateLanguageEventObject
import com.se.passionfruitroom.viewmodel.vo.MainVO

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class MainActivity : BaseActivity() , IMainActivity{

    /**
     * These lazy lookups find each view on first use after setContentView; setupToolbar,
     * setupContent and switchCity look up the same views again by id instead.
     */
    private val homeBanner by lazy { findViewById<HomeBannerComponent>(R.id.activity_main_home_banner) }
    private val searchBanner by lazy { findViewById<HomeBarSearchComponent>(R.id.activity_main_home_search_bar) }
    private val bottomBar by lazy { findViewById<MyBottomBarComponent>(R.id.activity_main_navigation) }
    private val viewPager by lazy { findViewById<MyPager>(R.id.activity_main_home_pager) }
    /**
     * The three lateinit fields are assigned in onCreate (the adapter in setupContent), so reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter : MainViewPagerAdapter
    private lateinit var mainViewModel : MainViewModel
    private lateinit var rxSharedPreferences: RxSharedPreferences

    companion object {
        /**
         * Used as the intent action when SettingActivity is opened from the toolbar's settings
         * icon.
         */
        const val OPEN_SETTINGS = "OPEN_SETTINGS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must run before the view model is built and before setupNavigationBottomBar subscribes
        // to CITY_CODE, since both use this field.
        rxSharedPreferences = RxSharedPreferences.with(getSharedPreferences("RentExpressPref",Context.MODE_PRIVATE))
        mainViewModel = MainViewModel(rxSharedPreferences)
        setupToolbar()
        setupContent()
        setupNavigationBottomBar()
        switchCity()
        onLanguageUpdate()
        onCityChanged()
        // Loads the city label once at start; later refreshes come from the KBus handlers.
        updateCurrentCityOnToolbar()
    }

    /**
     * The search icon hides the banner and shows the search bar; the clear button in
     * setupNavigationBottomBar swaps them back.
     */
    override fun setupToolbar(){
        findViewById<HomeBannerComponent>(R.id.activity_main_home_banner)
                .displayBackArrow(false)
        findViewById<HomeBannerComponent>(R.id.activity_main_home_banner)
                .getSearch().setOnClickListener {
                    findViewById<HomeBannerComponent>(R.id.activity_main_home_banner)
                    .setVisibility(View.GONE)
                    findViewById<HomeBarSearchComponent>(R.id.activity_main_home_search_bar)
                        .setVisibility(View.VISIBLE)
                }
        findViewById<HomeBannerComponent>(R.id.activity_main_home_banner)
                .getSetting().setOnClickListener{
            val intent = Intent()
            intent.setAction(OPEN_SETTINGS)
            intent.setClass(this,SettingActivity::class.java)
            startActivity(intent)
        }
    }

    override fun setupContent(){
        pagerAdapter = MainViewPagerAdapter(supportFragmentManager)
        findViewById<MyPager>(R.id.activity_main_home_pager).adapter = pagerAdapter
        // Keeps fragments up to five pages away from the current one alive, so the pages 0 to 4
        // used by the open methods are not recreated when tabs change.
        findViewById<MyPager>(R.id.activity_main_home_pager).offscreenPageLimit = 5
        findViewById<MyPager>(R.id.activity_main_home_pager).setPagingEnabled(false)
    }

    override fun setupNavigationBottomBar(){
        // Marks the first tab so the bar matches the pager's initial item 0.
        bottomBar.setActive(0)
        bottomBar.getList().setOnClickListener {
            openList()
        }
        bottomBar.getMap().setOnClickListener {
            openMap()
        }
        bottomBar.getFilter().setOnClickListener {
            openFilter()
        }
        bottomBar.getUpload().setOnClickListener {
            openUpload()
        }
        bottomBar.getChat().setOnClickListener {
            openChat()
        }

        searchBanner.getSearch().setOnClickListener {
            searchByKeyword()
        }

        searchBanner.getClear().setOnClickListener {
            searchBanner.clearInput()
            homeBanner.visibility = View.VISIBLE
            searchBanner.visibility = View.GONE
        }

        // Only the key-up of Enter is consumed and runs the search, so one press searches once;
        // the key-down and all other keys return false and pass on to the input.
        searchBanner.getInput().setOnKeyListener { _, keyCode, event ->
            if (keyCode == 66) { //enter =66
                if (event.action == KeyEvent.ACTION_UP) {
                    print("search")
                    searchByKeyword()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // Reads the stored city code, with -1 when none is saved. Any code other than -1 sets a
        // hint: the Thai hint for Thailand, the default hint otherwise. For -1 the layout's hint
        // stays.
        rxSharedPreferences.getInt("CITY_CODE",-1).subscribe {

            if (it == null || it!=-1){
                if(it != null && it == LocationPref.CITY_CODE_THAILAND){
                    searchBanner.setHint(getString(R.string.home_search_banner_hint_thai));
                }
                else{
                    searchBanner.setHint(getString(R.string.home_search_banner_hint));
                }
            }
        }
    }

    /**
     * The dialog is shown with the framework fragmentManager, not the support manager the pager
     * uses.
     */
    override fun switchCity(){
        findViewById<HomeBannerComponent>(R.id.activity_main_home_banner).getSelectCity().setOnClickListener {
            var dialog = SelectCityDialog()
            dialog.show(this.fragmentManager, "SelectCityDialog")
        }
    }

    /**
     * Each open method sets the pager item and the bar's active tab to the same index, keeping the
     * two in step.
     */
    override fun openList(){
        viewPager.currentItem = 0
        bottomBar.setActive(0)
    }

    override fun openMap(){
        viewPager.currentItem = 1
        bottomBar.setActive(1)
    }

    override fun openFilter(){
        viewPager.currentItem = 2
        bottomBar.setActive(2)
    }

    override fun openUpload(){
        viewPager.currentItem = 3
        bottomBar.setActive(3)
    }

    override fun openChat(){
        viewPager.currentItem = 4
        bottomBar.setActive(4)
    }

    /**
     * Registered with this activity as the subscriber; each event switches the language, then
     * reloads the city label.
     */
    override fun onLanguageUpdate(){
        KBus.subscribe<UpdateLanguageEventObject>(this) { event: UpdateLanguageEventObject ->
            Log.d("UpdateLanguage", event.language.toString())
            setLanguage(event.language)
            updateCurrentCityOnToolbar()
        }
    }

    /**
     * Same hint rule as the CITY_CODE read at startup, but driven by the event's city code: -1
     * updates only the city label and leaves the hint.
     */
    override fun onCityChanged(){
        KBus.subscribe <ChangeCityEventObject>(this) { event: ChangeCityEventObject ->
            updateCurrentCityOnToolbar()
            if (event.cityCode != -1 ){
                if (event.cityCode == LocationPref.CITY_CODE_THAILAND){
                    searchBanner.setHint(getString(R.string.home_search_banner_hint_thai));
                }
                else{
                    searchBanner.setHint(getString(R.string.home_search_banner_hint));
                }
            }
        }
    }

    /**
     * Each call makes a new subscription whose handle is dropped, hence the CheckResult
     * suppression; the view model result sets the banner's city text.
     */
    @SuppressLint("CheckResult")
    override fun updateCurrentCityOnToolbar(){
        mainViewModel.getCurrentCity().subscribe { vo: MainVO ->
            homeBanner.setCurrentCity(vo.currentCity)

        }
    }

    /**
     * Blank input does nothing; otherwise the text goes to RoomListActivity under the SEARCHTEXT
     * extra with the keyword-search action.
     */
    override fun searchByKeyword(){
        if(searchBanner !=null && searchBanner.getSearchText().length>0){
            var intent  = Intent()
            intent.setClass(this,RoomListActivity::class.java)
            intent.setAction("REQUEST_ROOM_SEARCH_BY_KEYWORD")
            intent.putExtra("SEARCHTEXT",searchBanner.getSearchText())
            startActivity(intent)
        }
    }

    /**
     * Logs, for each signing certificate of the installed package, the Base64 of its SHA digest;
     * flag 0 is Base64.DEFAULT, which adds a line break. Any failure is logged and swallowed.
     */
    private fun printHashKey(pContext: Context) {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                val hashKey = String(Base64.encode(md.digest(), 0))
                Log.i("Facebook", "printHashKey() Hash Key: $hashKey")
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e("Facebook", "printHashKey()", e)
        } catch (e: Exception) {
            Log.e("Facebook", "printHashKey()", e)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UploadPage4Fragment opens the gallery picker with this request code. The selection is
        // read once to test for null and again to use it, so a result without a selection posts no
        // event.
        if (requestCode == UploadPage4Fragment.REQUEST_SELECT_PHOTO_FROM_GALLERY_CODE && data != null && GalleryActivity.getSelection(data) != null) {
            val selection = GalleryActivity.getSelection(data)
            Log.d("SelectImageFromGallery", selection.toString())
            // Passes the selection to whichever KBus subscribers listen for this event type.
            KBus.post(SelectedImageFromGalleryEventObject(selection))
        }
    }

}
