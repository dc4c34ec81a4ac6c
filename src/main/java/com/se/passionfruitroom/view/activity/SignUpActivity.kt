/*
 * Collects sign-up details on one screen, checks them and sends them to the view model's signUp
 * call, closing the screen when the call succeeds. onCreate inflates the layout, wires the click
 * handlers, fills the dial code spinner from a bundled JSON asset and subscribes to city events
 * from the bus. The spinner callback and the bus handler record the chosen dial code and city id
 * in fields. A tap on the OK view runs isValidated, and only if it passes does signup read those
 * fields together with the text inputs.
 */
package com.se.passionfruitroom.view.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DialCodeData
import com.se.passionfruitroom.model.data.DialCodeDataList
import com.se.passionfruitroom.view.activity.interfaces.ISignUpActivity
import com.se.passionfruitroom.view.component.SpeakableLanguageComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.dialog.SelectCityForRegisterDialog
import com.se.passionfruitroom.viewmodel.SignUpViewModel
import com.se.passionfruitroom.viewmodel.event.SelectCityForRegisterEventObject
import com.se.passionfruitroom.viewmodel.interfaces.ISignUpViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as its own spinner listener, so the dial code callbacks below are the ones
 * getDialCodeDataList registers.
 */
class SignUpActivity : BaseActivity(), ISignUpActivity, AdapterView.OnItemSelectedListener {

    private lateinit var signUpViewModel : ISignUpViewModel

    private val toolbar: ToolbarComponent by lazy {
        this.findViewById(R.id.activity_signup_toolbar) as ToolbarComponent
    }

    private val name: EditText by lazy {
        this.findViewById(R.id.activity_signup_name) as EditText
    }

    private val surname: EditText by lazy {
        this.findViewById(R.id.activity_signup_surename) as EditText
    }

    private val city: TextView by lazy {
        this.findViewById(R.id.activity_signup_city) as TextView
    }

    private val dialCode: Spinner by lazy {
        this.findViewById(R.id.activity_signup_spinner_dial_code) as Spinner
    }

    private val speakableLanguage: SpeakableLanguageComponent by lazy {
        this.findViewById(R.id.activity_signup_speakable_language) as SpeakableLanguageComponent
    }

    private val email: EditText by lazy {
        this.findViewById(R.id.activity_signup_email) as EditText
    }

    private val password: EditText by lazy {
        this.findViewById(R.id.activity_signup_password) as EditText
    }

    private val confirmPassword: EditText by lazy {
        this.findViewById(R.id.activity_signup_confirm_password) as EditText
    }

    private val phoneNumber: EditText by lazy {
        this.findViewById(R.id.activity_signup_phone) as EditText
    }

    private val ok: TextView by lazy {
        this.findViewById(R.id.activity_signup_ok) as TextView
    }

    /**
     * Filled only by onItemSelected; while empty, isValidated refuses to submit.
     */
    private var selectedDialCode : String = ""
    /**
     * Stays -1 until a city event arrives, and signup sends it as a string, so "-1" if none was
     * chosen.
     */
    private var selectedCityCode : Int = -1

    //region DialCode List
    private var dialCodeList : MutableList<String> = mutableListOf()
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initItemClick, because every lazy view field looks itself up in this
        // layout the first time it is read.
        this.setContentView(R.layout.activity_signup)
        // Created before any handler is wired, so a tap on OK always finds the view model set.
        signUpViewModel = SignUpViewModel()
        initItemClick()
        getDialCodeDataList()
        onSelectCity()
    }

    override fun initItemClick() {
        toolbar.back.setOnClickListener {
            finish()
        }

        ok.setOnClickListener {
            if(isValidated()){
                signup()
            }
        }

        city.setOnClickListener {
            val selectCityForRegisterDialog = SelectCityForRegisterDialog()
            selectCityForRegisterDialog.show(fragmentManager,"SelectCityForRegistr")
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is reported, one toast per tap.
     * For example, a filled name with an empty surname shows the surname message and returns
     * false, whatever else is missing.
     */
    override fun isValidated(): Boolean {
        var isValid = false

        val name = name.editableText.toString()
        val surname = surname.editableText.toString()
        val cityName = city.text.toString()
        val dialCode = selectedDialCode
        // The selected languages are turned into a JsonArray only so that its size can be tested
        // for zero.
        val speakableLanguage = Gson().toJsonTree(speakableLanguage.selectedLanguage,
                object : TypeToken<List<String>>() {}.type) as JsonArray
        val email = email.editableText.toString()
        val password = password.editableText.toString()
        val confirmPassword = confirmPassword.editableText.toString()
        val phoneNumber = phoneNumber.editableText.toString()

        if(name.isEmpty()){
            Toast.makeText(applicationContext, "Name can not be empty",Toast.LENGTH_SHORT).show()
        } else if(surname.isEmpty()){
            Toast.makeText(applicationContext, "Surename can not be empty",Toast.LENGTH_SHORT).show()
        } else if(cityName.isEmpty()){
            Toast.makeText(applicationContext, "Please select your country",Toast.LENGTH_SHORT).show()
        } else if(dialCode.isEmpty()){
            Toast.makeText(applicationContext, "Please enter your dial code",Toast.LENGTH_SHORT).show()
        } else if(speakableLanguage.size() == 0){
            Toast.makeText(applicationContext, "Please select your speakable language",Toast.LENGTH_SHORT).show()
        } else if(email.isEmpty()){
            Toast.makeText(applicationContext, "Please enter your email",Toast.LENGTH_SHORT).show()
        } else if(password.isEmpty()){
            Toast.makeText(applicationContext, "Please enter your password",Toast.LENGTH_SHORT).show()
        } else if(confirmPassword.isEmpty()){
            Toast.makeText(applicationContext, "Please enter your confirm password",Toast.LENGTH_SHORT).show()
        } else if(phoneNumber.isEmpty()){
            Toast.makeText(applicationContext, "Please enter your phone number",Toast.LENGTH_SHORT).show()
        } else if(password != confirmPassword){
            Toast.makeText(applicationContext, "Password and confirm password not match",Toast.LENGTH_SHORT).show()
        } else {
            isValid = true
        }

        return isValid
    }

    /**
     * Assumes isValidated has just passed; it reads the inputs again rather than receiving them.
     */
    override fun signup() {
        val name = name.editableText.toString()
        val surname = surname.editableText.toString()
        val cityCode = selectedCityCode
        val dialCode = selectedDialCode
        val speakableLanguage = Gson().toJsonTree(speakableLanguage.selectedLanguage,
                object : TypeToken<List<String>>() {}.type) as JsonArray
        val email = email.editableText.toString()
        val password = password.editableText.toString()
        val phoneNumber = phoneNumber.editableText.toString()

        // The network work runs on the io scheduler, and the result is delivered on the main
        // thread, where the toast and finish below are allowed.
        signUpViewModel.signUp(name,surname,email,password,"5",cityCode.toString(),dialCode,phoneNumber,speakableLanguage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Toast.makeText(applicationContext, "Signup Success",Toast.LENGTH_SHORT).show()
                    finish()
                }, {
                    // it.message may be null, so toString turns it into a printable string for the
                    // log.
                    Log.d("SignUp",it.message.toString())
                    Toast.makeText(applicationContext, it.message,Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * Registers this activity as the spinner listener before the adapter is set, so the selection
     * that follows is reported.
     */
    private fun getDialCodeDataList(){
        dialCode.onItemSelectedListener = this

        val inputStream = assets?.open("DialCode/dial.json")
        val jsonStr = inputStream?.bufferedReader().use { it?.readText() }

        val dialCodeTmpList = Gson().fromJson(jsonStr, DialCodeDataList::class.java)

        // Copied to a mutable list so that entries can be inserted at the front.
        val dialCodeManualList = dialCodeTmpList.list.toMutableList()

        // Vietnam and Thailand are inserted at indexes 0 and 1, so they head the spinner ahead of
        // the asset's entries.
        dialCodeManualList.add(0,DialCodeData("Vietnam","+84","VN"))
        dialCodeManualList.add(1,DialCodeData("Thailand","+66","TH"))

        // Each entry is formatted as the dial code, a space and the country name, which is the
        // form onItemSelected splits on. For example, DialCodeData("Thailand","+66","TH") becomes
        // "+66 Thailand".
        dialCodeList = dialCodeManualList.map {
            "${it.dialCode} ${it.name}"
        }.toMutableList()
        // The adapter is built over dialCodeList itself, so a spinner position is also an index
        // into that list.
        val adapter = ArrayAdapter(this, R.layout.adapter_dialog_code_list, dialCodeList)
        dialCode.adapter = adapter
    }

    /**
     * The position i indexes dialCodeList directly. For example, "+66 Thailand" yields "+66".
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, i: Int, l: Long) {
        // Entries are "<dial code> <country name>"; keep only the dial code
        selectedDialCode = dialCodeList[i].split(" ").get(0)
    }

    override fun onSelectCity() {
        // The city comes back from SelectCityForRegisterDialog through KBus rather than a return
        // value. The subscription is keyed by this activity and removed in onDestroy.
        KBus.subscribe<SelectCityForRegisterEventObject>(this@SignUpActivity){
            // The code and the display name are set together, so the text that isValidated checks
            // matches the id that signup sends.
            selectedCityCode = it.cityId
            city.text = it.name
        }
    }

    /**
     * Intentionally empty: the last chosen dial code is kept when the selection is cleared.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    override fun onDestroy() {
        // Unsubscribing here stops the bus from calling a handler that updates views of a
        // destroyed activity.
        super.onDestroy()
        KBus.unsubscribe(this@SignUpActivity)
    }
}
