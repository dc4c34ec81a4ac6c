/*
 * Builds the settings screen, covering language choice, the signed-in user's shortcuts, sign-out
 * and region-specific contact channels. Each screen element is a lazily found component whose
 * click listeners are wired once in onCreate. Data comes from one RxSharedPreferences instance
 * over the "RentExpressPref" file, read directly or through SettingViewModel. Whether a user is
 * signed in is decided everywhere by comparing the stored user name with the sign_in string.
 * getUserAuthInfo redraws the account area on every resume and after sign-out, and it broadcasts a
 * KBus event whenever it finds no signed-in user.
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import cafe.adriel.kbus.KBus

import com.afollestad.materialdialogs.MaterialDialog
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.interfaces.ISettingActivity
import com.se.passionfruitroom.view.component.ContactUsComponent
import com.se.passionfruitroom.view.component.LanguageSettingComponent
import com.se.passionfruitroom.view.component.MyContactComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.viewmodel.SettingViewModel
import com.se.passionfruitroom.viewmodel.event.AuthEventObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingActivity : BaseActivity(), ISettingActivity {

    private lateinit var settingViewModel: SettingViewModel
    /**
     * Each component is looked up on first access, so none may be touched before setContentView in
     * onCreate has inflated activity_setting.
     */
    private val toolbar: ToolbarComponent by lazy {
        findViewById<ToolbarComponent>(R.id.activity_setting_toolbar)
    }
    private val myContactInfo: MyContactComponent by lazy {
        findViewById<MyContactComponent>(R.id.activity_setting_my_contact_container)
    }
    private val languageOption: LanguageSettingComponent by lazy {
        findViewById<LanguageSettingComponent>(R.id.activity_setting_lang_option_container)
    }
    private val contactUs: ContactUsComponent by lazy {
        findViewById<ContactUsComponent>(R.id.activity_setting_contact_us_container)
    }

    /**
     * The order matters: the layout must exist before the lazy views resolve, and
     * rxSharedPreferences plus settingViewModel must be set before any init method subscribes to
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // This is the only place rxSharedPreferences is assigned; it has to run before
        // settingViewModel is built, because the view model receives it.
        rxSharedPreferences = RxSharedPreferences.with(
            getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)
        )
        // The sign_in string given here is the placeholder user name that the comparisons in
        // getUserAuthInfo, openMyContactInfo and openLogin treat as meaning "signed out".
        settingViewModel = SettingViewModel(rxSharedPreferences, getString(R.string.sign_in))
        onBack()
        //Language
        initLanguageOption()
        //MyContact
        initMyContactItem()
        //Contact Us
        initContactUs()
    }

    /**
     * The account area is refreshed on each resume rather than once in onCreate, so coming back
     * from login or MyInfoActivity shows the current stored user.
     */
    override fun onResume() {
        super.onResume()
        //Auth
        getUserAuthInfo()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBack() {
        toolbar.back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Highlights the saved language and wires the picker; an empty CURRENT_LANGUAGE, or a code
     * other than en, th, ko or vi, leaves no option highlighted.
     */
    override fun initLanguageOption() {
        //Init component
        rxSharedPreferences.getString("CURRENT_LANGUAGE", "")
            .subscribe { lang ->
                if (lang.isNotEmpty()) {
                    // The stored code maps one-to-one to a highlight method, for example "ko"
                    // calls setActiveKorea and "vi" calls setActiveVietnamese.
                    if (lang == "en") {
                        languageOption.setActiveEnglish()
                    } else if (lang == "th") {
                        languageOption.setActiveThai()
                    } else if (lang == "ko") {
                        languageOption.setActiveKorea()
                    } else if (lang == "vi") {
                        languageOption.setActiveVietnamese()
                    }
                }
            }
        //Event Handler
        languageOption.container.setOnClickListener {
            // A tap on the container only toggles the option list; choosing a language happens on
            // the individual rows below.
            languageOption.expandOrCollapseLangOption()
        }
        languageOption.english.setOnClickListener {
            // Each language row does three things in the same order: it persists the code, applies
            // it through setLanguage and moves the highlight, so the highlight shown at the next
            // onCreate matches the last tap.
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "en")
                .subscribe { }
            setLanguage("en")
            languageOption.setActiveEnglish()
        }
        languageOption.thai.setOnClickListener {
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "th")
                .subscribe { }
            setLanguage("th")
            languageOption.setActiveThai()
        }
        languageOption.vietnamese.setOnClickListener {
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "vi")
                .subscribe { }
            setLanguage("vi")
            languageOption.setActiveVietnamese()
        }
        languageOption.korean.setOnClickListener {
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "ko")
                .subscribe { }
            setLanguage("ko")
            languageOption.setActiveKorea()
        }
    }

    /**
     * Wires the account shortcuts; both auth and contact go through openLogin when no user is
     * signed in, while favorite decides from USER_ID instead of the displayed name.
     */
    override fun initMyContactItem() {
        myContactInfo.auth.setOnClickListener {
            openLogin()
        }
        // signOut sits inside the auth view but has its own listener, so tapping it opens the
        // confirmation dialog instead of the login flow. getUserAuthInfo hides it while signed
        // out.
        myContactInfo.auth.signOut.setOnClickListener {
            //Display Sign Out Confirm Dialog
            displaySignOutConfirmDialog()
        }
        myContactInfo.contact.setOnClickListener {
            openMyContactInfo()
        }
        myContactInfo.favorite.setOnClickListener {
            openMyFavoriteList()
        }
        myContactInfo.myUpload.setOnClickListener {
            openMyUpload()
        }
    }

    /**
     * The userId and udid locals are filled inside subscribe callbacks, so the check below sees
     * the stored values only if those callbacks run before it. If they have not run, the defaults
     * -1 and "" apply.
     */
    @SuppressLint("CheckResult")
    private fun signOut() {
        //Local Data
        var userId = -1
        var udid = ""
        rxSharedPreferences.getInt("USER_ID", -1)
            .subscribe { id ->
                //Params
                userId = id
            }
        rxSharedPreferences.getString("UDID", "")
            .subscribe { device ->
                //Params
                udid = device
            }
        // A server update is made only when both a user id and a device id are stored; otherwise
        // nothing is sent and nothing local is cleared.
        if (userId != -1 && udid.isNotEmpty()) {
            // Local data is cleared whether this request succeeds or fails.
            settingViewModel.updateUserAfterSignOut(userId, udid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ clearLocalData() }, {
                    //Clear Local Data
                    clearLocalData()
                })
            // The chat-node update runs in parallel with the sign-out request, and both its
            // success and its error are ignored.
            settingViewModel.updateUserChatNode(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        }
    }

    /*
    * This function will clear user local data
    * */
    private fun clearLocalData() {
        // Each key is reset to the same default its readers use, -1 for ints and "" for strings,
        // so later reads treat the user as absent. For example, openMyFavoriteList then falls
        // through to openLogin.
        rxSharedPreferences.putInteger("USER_ID", -1)
            .subscribe { }
        rxSharedPreferences.putString("NAME", "")
            .subscribe { }
        rxSharedPreferences.putString("USER_CHAT_NODE", "")
            .subscribe { }
        rxSharedPreferences.putString("UDID", "")
            .subscribe { }
        rxSharedPreferences.putString("USER_NAME", "")
            .subscribe { }
        rxSharedPreferences.putInteger("USER_TYPE", -1).subscribe { }
        // EMAIL is written last, and only its completion triggers getUserAuthInfo to redraw the
        // screen; completion of the other writes is not awaited.
        rxSharedPreferences.putString("EMAIL", "")
            .subscribe {
                getUserAuthInfo()
            }
    }

    @SuppressLint("CheckResult")
    private fun openMyUpload() {
        // Opens RoomListActivity for the user's uploads, passing the stored id as U_IDX, or -1
        // when none is stored, without checking for sign-in.
        rxSharedPreferences.getInt("USER_ID", -1)
            .subscribe { userId ->
                var intent = Intent()
                intent.setClass(this@SettingActivity, RoomListActivity::class.java)
                intent.setAction("REQUEST_ROOM_SEARCH_BY_MY_UPLOAD")
                intent.putExtra("U_IDX", userId)
                startActivity(intent)
            }
    }

    @SuppressLint("CheckResult")
    private fun openMyFavoriteList() {
        // Any stored id other than -1 opens the favorites list with that id; -1 (absent or
        // cleared) goes to openLogin instead.
        rxSharedPreferences.getInt("USER_ID", -1)
            .subscribe { userId ->
                if (userId == null || userId != -1) {
                    val intent = Intent()
                    intent.setClass(this@SettingActivity, RoomListActivity::class.java)
                    intent.setAction("REQUEST_ROOM_SEARCH_BY_FAVORITE")
                    intent.putExtra("U_IDX", userId)
                    startActivity(intent)
                } else {
                    openLogin()
                }
            }
    }

    /**
     * Routes to login when the stored name is the sign_in placeholder, otherwise opens
     * MyInfoActivity with MY_CONTACT_REQUEST. In both cases it also rewrites the displayed name.
     */
    override fun openMyContactInfo() {
        // subscribeOn puts the read on the io scheduler and observeOn delivers the result on the
        // main thread, whatever their order in the chain, so the views can be touched in the
        // callback.
        settingViewModel.getUserLocalInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.userName == getString(R.string.sign_in)) {
                    openLogin()
                } else {
                    val intent = Intent()
                    intent.setClass(this@SettingActivity, MyInfoActivity::class.java)
                    intent.setAction(MY_CONTACT_REQUEST)
                    startActivity(intent)
                }
                myContactInfo.setUserInfo("", it.userName)
            }, {})
    }

    @SuppressLint("CheckResult")
    override fun getUserAuthInfo() {
        // The sign-out control is shown only for a real user name. Errors are swallowed, which
        // leaves the views unchanged.
        settingViewModel.getUserLocalInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it.userName == getString(R.string.sign_in)) {
                    // Every check that finds the placeholder name posts a "SignOut"
                    // AuthEventObject, including each resume while signed out, so listeners may
                    // receive it repeatedly.
                    myContactInfo.auth.signOut.visibility = View.GONE
                    //Event Bus
                    KBus.post(AuthEventObject("SignOut"))
                } else {
                    myContactInfo.auth.signOut.visibility = View.VISIBLE
                }
                myContactInfo.setUserInfo("", it.userName)
            }, {})
    }

    /**
     * This goes by the name currently shown in myContactInfo, not by stored data; when a real user
     * name is displayed, the call does nothing.
     */
    override fun openLogin() {
        if (myContactInfo.currentUserName == getString(R.string.sign_in)) {
            var intent = Intent()
            intent.setAction(SETTING_LOGIN_REQUEST)
            intent.setClass(this@SettingActivity, LoginOptionActivity::class.java)
            intent.putExtra("REQUEST_LOGIN_AS", "NO_REQUEST_TYPE")
            startActivity(intent)
        }
    }

    /**
     * Chooses the visible contact channels from the current city. Only
     * LocationPref.CITY_CODE_THAILAND gets the Thai set, while a null or any other code gets the
     * other set.
     */
    @SuppressLint("CheckResult")
    override fun initContactUs() {
        //Init Contact Us Component
        settingViewModel.getCurrentCity()
            .subscribe { cityId ->
                if (cityId == null || cityId != LocationPref.CITY_CODE_THAILAND) {
                    // Non-Thai set: zalo, kakaoTalk, hotline and email are shown, and this hotline
                    // number and the Vietnamese Facebook page are used.
                    contactUs.line.visibility = View.GONE
                    contactUs.zalo.visibility = View.VISIBLE
                    contactUs.kakaoTalk.visibility = View.VISIBLE
                    contactUs.hotline.visibility = View.VISIBLE
                    contactUs.emailUs.visibility = View.VISIBLE
                    contactUs.setHotlineNumber("0200000000")
                    contactUs.setFacebookForVietNam()
                } else {
                    // Thai set: email and hotline are shown, kakaoTalk and zalo are hidden. The
                    // line channel is hidden in both branches.
                    contactUs.emailUs.visibility = View.VISIBLE
                    contactUs.line.visibility = View.GONE
                    contactUs.hotline.visibility = View.VISIBLE
                    contactUs.kakaoTalk.visibility = View.GONE
                    contactUs.zalo.visibility = View.GONE
                    contactUs.setHotlineNumber("0600000000")
                    contactUs.setFacebookForThai()
                }
            }

        //Send Us Email
        contactUs.emailUs.setOnClickListener {
            // The email, hotline, Facebook and messenger listeners are attached whatever the
            // region, but a hidden view never receives the tap.
            sendEmail()
        }
        //Facebook
        contactUs.facebook.setOnClickListener {
            // This reads CITY_CODE with default -1, not getCurrentCity; as there, only code 0
            // opens the Thai page, and any other or missing code opens the Vietnamese one.
            rxSharedPreferences.getInt("CITY_CODE", -1)
                .subscribe { cityId ->
                    if (cityId == LocationPref.CITY_CODE_THAILAND) {
                        //Thailand
                        openFacebookThai()
                    } else {
                        //VietNam
                        try {
                            // The app deep link is tried first. If no activity handles it, the
                            // exception leads to getOpenFacebookIntent, which picks the page link
                            // or the web address.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/examplepagetwo/")
                                )
                            )
                        } catch (e: java.lang.Exception) {
                            // The fallback's startActivity is outside the try, so any exception it
                            // throws propagates.
                            startActivity(
                                getOpenFacebookIntent(
                                    "100000000000002",
                                    "examplepagetwo"
                                )
                            )
                        }


                    }
                }
        }
        //Hotline
        contactUs.hotline.setOnClickListener {
            requestHotline()
        }
        //Kakao
        contactUs.kakaoTalk.setOnClickListener {
            requestKakao()
        }
        //Zalo
        contactUs.zalo.setOnClickListener {
            requestZalo()
        }
        //LINE
        contactUs.line.setOnClickListener {
            requestLine()
        }
    }

    /**
     * Thai counterpart of the Vietnamese branch above: it tries the facewebmodal deep link first,
     * then builds a fallback through getOpenFacebookIntent.
     */
    internal fun openFacebookThai() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/examplepageone/")
                )
            )
        } catch (e: java.lang.Exception) {
            startActivity(
                getOpenFacebookIntent(
                    "100000000000001",
                    "examplepageone"
                )
            )
        }

    }

    /**
     * Reads the city again on each tap instead of reusing the value from initContactUs, so the
     * dialed number follows the current preference.
     */
    @SuppressLint("CheckResult")
    private fun requestHotline() {
        //Making a phone call
        settingViewModel.getCurrentCity()
            .subscribe { cityId ->
                if (cityId == null || cityId != LocationPref.CITY_CODE_THAILAND) {
                    // ACTION_DIAL only fills the dialer with the number; the user still places the
                    // call, so no call permission is involved.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+84200000000", null))
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "0600000000", null))
                    startActivity(intent)
                }
            }
    }

    private fun requestZalo() {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://zalo.me/1000000000000000000")
            )
            // If no app can view the Zalo link, the exception is caught and the tap does nothing.
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
        }
    }

    private fun requestLine() {
        try {
            val uri = Uri.parse("http://line.me/ti/p/@exampleshop")

            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            )
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
        }
    }

    /**
     * Unlike the Zalo and LINE handlers, this one catches nothing around startActivity.
     */
    private fun requestKakao() {
        //Kakao Talk
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://pf.kakao.com/_example")
        )
        startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun sendEmail() {
        //Email Us
        settingViewModel.getCurrentCity()
            .subscribe { cityId ->
                val emailIntent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 type limits the chooser to apps that handle email messages.
                emailIntent.type = "message/rfc822"
                // Only the first recipient differs by region; the second address is the same in
                // both branches.
                if (cityId == null || cityId != LocationPref.CITY_CODE_THAILAND) {
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@company.example", "staff@company.example"))
                } else {
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("info@company.example", "staff@company.example"))
                }
                try {

                    // When no app can handle the send, the exception is only printed, and the user
                    // sees no message.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."))

                } catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                }
            }
    }

    /*
 *   This function will open Dialog
 * */
    override fun displaySignOutConfirmDialog() {
        // signOut runs only on the positive button; the negative button dismisses the dialog
        // without touching stored data.
        MaterialDialog.Builder(this)
            .title(R.string.app_name)
            .content(R.string.are_you_want_to_sign_out)
            .positiveText(R.string.yes)
            .onPositive { dialog, which ->
                //Sign Out
                signOut()
            }
            .negativeText(R.string.no)
            .onNegative { dialog, which ->
                //Cancel Dialog
                dialog.dismiss()
            }
            .show()
    }

    fun getOpenFacebookIntent(pageId : String, userName : String): Intent {
        return try {
            packageManager.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$pageId"))
        } catch (e: Exception) {
            Intent(
                Intent.ACTION_VIEW, Uri
                    .parse("https://www.facebook.com/$userName")
            )
        }
    }

    /**
     * Declared lateinit and set in onCreate; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rxSharedPreferences: RxSharedPreferences

    companion object {
        /**
         * The two string constants are the intent actions set on the MyInfoActivity and
         * LoginOptionActivity launches above.
         */
        const val MY_CONTACT_REQUEST = "MY_CONTACT_REQUEST"
        const val MY_CONTACT_REQUEST_CODE = 776
        const val SETTING_LOGIN_REQUEST = "SETTING_LOGIN_REQUEST"
        const val SETTING_LOGIN_REQUEST_CODE = 777
    }

}
