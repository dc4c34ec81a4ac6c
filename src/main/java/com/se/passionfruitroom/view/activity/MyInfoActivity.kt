package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.interfaces.IMyInfoActivity
import com.se.passionfruitroom.view.adapter.PhoneListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.UserPhoneListViewHolder
import com.se.passionfruitroom.view.component.MyInfoComponentItem
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.dialog.MyPhoneDialog
import com.se.passionfruitroom.view.dialog.ProgressDialog
import com.se.passionfruitroom.viewmodel.MyInfoViewModel
import com.se.passionfruitroom.viewmodel.event.AddPhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.UpdatePhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Class that displays information about the user and editing these information.
 */
class MyInfoActivity : BaseActivity(), IMyInfoActivity, UserPhoneListViewHolder.OnItemClick {

    private val toolbar: ToolbarComponent by lazy { findViewById<ToolbarComponent>(R.id.activity_my_info_toolbar) }
    private val disposable = CompositeDisposable()

    private lateinit var myInfoViewModel: MyInfoViewModel
    private lateinit var progressDialog: ProgressDialog

    internal val myName: MyInfoComponentItem by lazy { findViewById<MyInfoComponentItem>(R.id.activity_my_info_name) }
    internal val myEmail: MyInfoComponentItem by lazy { findViewById<MyInfoComponentItem>(R.id.activity_my_info_email) }

    private val myPhoneList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.activity_my_info_phone_list) }
    private val addPhone: ImageView by lazy { findViewById<ImageView>(R.id.activity_my_info_add_phone) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_info)
        // The view model reads and writes through the private "RentExpressPref" preferences file.
        myInfoViewModel =
                MyInfoViewModel(RxSharedPreferences.with(getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)))
        myName.setTitle(getString(R.string.my_name))
        myEmail.setTitle(getString(R.string.my_email))
        initItemClick()
        getUserInfo()
        getPhoneList()
        onNewAddInfo()
        onUpdateInfo()
    }

    /**
     * Set up the click listeners of the back button and the add phone button.
     */
    override fun initItemClick() {
        // The back button only finishes this activity.
        toolbar.back.setOnClickListener { this.finish() }
        addPhone.setOnClickListener {
            // A new phone is only offered once name and email are filled in, because the add
            // request sends both along with the phone.
            if (myName.getContent().isEmpty())
                Toast.makeText(applicationContext, "Please Enter Your Name", Toast.LENGTH_LONG).show()
            else if (myEmail.getContent().isEmpty())
                Toast.makeText(applicationContext, "Please Enter Your Email", Toast.LENGTH_LONG).show()
            else
                openPhoneDialogForAddNewPhone()
        }
    }

    /**
     * Method to open a dialog to add a new phone.
     */
    private fun openPhoneDialogForAddNewPhone() {
        val addNewPhoneNumberDialog = MyPhoneDialog()
        val bundle = Bundle()
        // The "ACTION" value tells MyPhoneDialog which mode to open in; adding sends no phone
        // data.
        bundle.putString("ACTION", "ADD_NEW_PHONE")
        addNewPhoneNumberDialog.arguments = bundle
        addNewPhoneNumberDialog.show(supportFragmentManager, "PhoneDialog")
    }

    /**
     * Display the name and email of the user.
     */
    override fun getUserInfo() {
        // The subscription is held in the CompositeDisposable. Errors are ignored, so both fields
        // keep whatever content they already had.
        disposable.add(myInfoViewModel.getUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vo ->
                    myName.setContent(vo.name)
                    myEmail.setContent(vo.email)
                }, {

                }))
    }

    /**
     * Update the name and email of the user and display the returned phone list.
     */
    @SuppressLint("CheckResult")
    override fun updateUserInfo() {

        // Name and email are read from the screen at call time, so unsaved edits in the fields are
        // what gets sent.
        val name = myName.getContent()
        val email = myEmail.getContent()
        myInfoViewModel.setUserInfo(name, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressDialog.dismiss()
                    // Each entry from the response is copied into a PhoneVO with the same id, dial
                    // code, number and language code.
                    displayPhoneList(it.phoneList.map {
                        PhoneVO(
                                it.id,
                                it.dialCode,
                                it.phoneNumber,
                                it.langCode
                        )
                    })
                }, {
                    progressDialog.dismiss()
                })
    }

    /**
     * Load the phone list of the user and display it, or a notice when it is empty.
     */
    override fun getPhoneList() {
        // An empty result and a failed load both end in the same notice, and the RecyclerView is
        // left as it was.
        disposable.add(myInfoViewModel.getUserPhoneList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { phoneList ->
                            if (phoneList.isNotEmpty())
                                displayPhoneList(phoneList)
                            else
                                displayNoPhoneListData()
                        },
                        { displayNoPhoneListData() }))
    }

    /**
     * Display the given phone list.
     * @param phoneList List containing the phone numbers of a user
     */
    override fun displayPhoneList(phoneList: List<PhoneVO>) {
        // Each call installs a new layout manager and adapter, so the shown list is fully replaced
        // by the given one.
        val linearLayoutManager = LinearLayoutManager(this)
        myPhoneList.layoutManager = linearLayoutManager
        // The adapter gets its own mutable copy, so changes it makes do not touch the caller's
        // list.
        val phoneListAdapter = PhoneListAdapter(phoneList.toMutableList(), this)
        myPhoneList.adapter = phoneListAdapter
        val dividerItemDecoration = DividerItemDecoration(this, linearLayoutManager.orientation)
        myPhoneList.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Display a warning when the user has no phone numbers
     */
    override fun displayNoPhoneListData() {
        Toast.makeText(this, "You Have Not Any Contact Info", Toast.LENGTH_SHORT).show()
    }

    /**
     * Listen for new phone events and add the phone for the user.
     */
    override fun onNewAddInfo() {
        KBus.subscribe<AddPhoneAndSpeakableLanguageEventObject>(this) {

            val name = myName.getContent()
            val email = myEmail.getContent()
            // Each add event creates a fresh ProgressDialog and stores it in the lateinit field,
            // so the dismiss calls in this chain close the dialog shown for this event.
            progressDialog = ProgressDialog()
            progressDialog.show(supportFragmentManager, "ProgressDialog")
            // The speakable language goes to the view model as a string here, while the update
            // path passes it unchanged.
            disposable.add(myInfoViewModel.addNewPhoneNumber(
                    name,
                    email,
                    it.selectedDialCode,
                    it.phoneNumber,
                    it.speakableLanguage.toString()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        progressDialog.dismiss()
                        // Only the phone list from the response is shown. Name and email on screen
                        // are not refreshed from it.
                        displayPhoneList(it.phoneList.map {
                            PhoneVO(
                                    it.id,
                                    it.dialCode,
                                    it.phoneNumber,
                                    it.langCode
                            )
                        })
                    }, {
                        progressDialog.dismiss()
                    }))

        }
    }

    /**
     * Listen for phone update events and update the phone.
     */
    override fun onUpdateInfo() {
        KBus.subscribe<UpdatePhoneAndSpeakableLanguageEventObject>(this) {

            // Same pattern as the add handler: the field points at the latest dialog, and the
            // success and error paths both dismiss it.
            progressDialog = ProgressDialog()
            progressDialog.show(supportFragmentManager, "ProgressDialog")
            disposable.add(myInfoViewModel.updatePhoneNumber(it.phoneId, it.selectedDialCode, it.phoneNumber, it.speakableLanguage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        progressDialog.dismiss()
                        // On success the screen shows the list returned by the update rather than
                        // reloading it.
                        displayPhoneList(it.phoneList.map {
                            PhoneVO(
                                    it.id,
                                    it.dialCode,
                                    it.phoneNumber,
                                    it.langCode
                            )
                        })
                    }, {
                        progressDialog.dismiss()
                        getPhoneList() // refresh list after a failed update
                    }))

        }
    }

    /**
     * Delete the given phone number.
     * @param phoneVO The phone to be deleted.
     * @param index The position of the item in the list.
     */
    @SuppressLint("CheckResult")
    override fun onRemovePhoneItem(phoneVO: PhoneVO, index: Int) {
        // On success nothing is redrawn here. Only the error path reloads the list from the view
        // model.
        myInfoViewModel.deletePhoneNumber(phoneVO.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ },
                        {
                            Log.d("DeletePhone", it.message.toString())
                            getPhoneList() // refresh list after a failed remove
                        })
    }

    /**
     * Open the phone dialog to edit the selected phone.
     * @param phoneVO The phone to be edited.
     * @param index The position of the item in the list.
     */
    override fun onUpdatePhoneItem(phoneVO: PhoneVO, index: Int) {
        val updatePhoneDetailDialog = MyPhoneDialog()
        val bundle = Bundle()
        // Update mode also passes the current number and the phone id, which is sent as a string.
        bundle.putString("ACTION", "UPDATE_PHONE")
        bundle.putString("SELECTED_PHONE", phoneVO.phoneNumber)
        bundle.putString("SELECTED_PHONE_ID", phoneVO.id.toString())
        updatePhoneDetailDialog.arguments = bundle
        updatePhoneDetailDialog.show(supportFragmentManager, "PhoneDialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every KBus handler registered with this activity as owner, which covers the add
        // and update handlers set up in onCreate, and ends the requests still running.
        KBus.unsubscribe(this)
        disposable.clear()
    }
}
