/*
 * Runs the first upload step: it collects a room title and description and shows the user's phone
 * numbers, which can be added, edited or removed from here. Both view models are built in onCreate
 * over the same preferences wrapper, and all network results are observed on the main thread
 * before they touch the views. Outgoing step changes and the entered text leave as KBus events
 * from next and back, and the dialog results come back as KBus events. setUserVisibleHint and
 * onDestroyView control when those handlers are live, so the add and update handlers only exist
 * while the page is visible.
 */
package com.se.passionfruitroom.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.viewholder.UserPhoneListViewHolder
import com.se.passionfruitroom.view.component.PhoneListComponent
import com.se.passionfruitroom.view.dialog.MyPhoneDialog
import com.se.passionfruitroom.view.fragment.interfaces.IUploadPage1Fragment
import com.se.passionfruitroom.viewmodel.MyInfoViewModel
import com.se.passionfruitroom.viewmodel.UploadPage2ViewModel
import com.se.passionfruitroom.viewmodel.event.AddPhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.UpdatePhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.UploadFinishedEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessEventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage1EventObject
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadPage1Fragment : Fragment(), IUploadPage1Fragment, UserPhoneListViewHolder.OnItemClick {

    private lateinit var rxSharedPreferences: RxSharedPreferences

    private lateinit var uploadViewModel: UploadPage2ViewModel
    private lateinit var myInfoViewModel: MyInfoViewModel

    /**
     * Resolved once, on first access, so it needs the fragment's view to exist by then; the found
     * EditText then stays cached for later reads.
     */
    private val title: EditText by lazy {
        view!!.findViewById<EditText>(R.id.fragment_upload_page_1_room_title)
    }

    private val description: EditText by lazy {
        view!!.findViewById<EditText>(R.id.fragment_upload_page_1_room_description)
    }

    private val phoneList: PhoneListComponent by lazy {
        view!!.findViewById<PhoneListComponent>(R.id.fragment_upload_page_2_phone_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both view models receive this one wrapper over the private "RentExpressPref" file, which
        // is also where onNewContact reads the stored name and email.
        val preference = context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE)
        rxSharedPreferences = RxSharedPreferences.with(preference)

        uploadViewModel = UploadPage2ViewModel(rxSharedPreferences)
        myInfoViewModel = MyInfoViewModel(rxSharedPreferences)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upload_page_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initItemClick must run here rather than in onCreate, because it looks views up through
        // view!!.
        initItemClick()
        onFinished()
    }

    override fun initItemClick() {
        view!!.findViewById<TextView>(R.id.fragment_upload_page_2_next).setOnClickListener { next() }

        view!!.findViewById<TextView>(R.id.fragment_upload_page_2_back).setOnClickListener { back() }

        phoneList.addMobileNumber.setOnClickListener {
            openContactDialog()
        }

        // If either getPhoneList() or getRefresh() returns null, pull-to-refresh gets no listener
        // and the list only reloads through visibility changes or error paths.
        phoneList.getPhoneList()?.getRefresh()?.setOnRefreshListener {
            getUserPhone()
        }
    }

    private fun openContactDialog() {
        val dialog = MyPhoneDialog()
        val bundle = Bundle()
        // The ACTION value tells MyPhoneDialog which mode to open in; "ADD_NEW_PHONE" carries no
        // phone data.
        bundle.putString("ACTION", "ADD_NEW_PHONE")
        dialog.arguments = bundle

        dialog.show(fragmentManager, "PhoneDialog")
    }

    /**
     * Get User's phone list
     */
    @SuppressLint("CheckResult")
    override fun getUserPhone() {
        // Work is subscribed on the IO scheduler and delivered on the main thread, so the
        // callbacks below can safely update the list view.
        uploadViewModel.getPhoneNumberList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A null list, an empty list and a failed request all end in the same "no data"
                // message.
                if (it != null && it.isNotEmpty())
                    displayPhoneList(it)
                else
                    displayEmptyPhoneList()
            }, {
                displayEmptyPhoneList()
            })
    }

    /**
     * Display the User's phone
     */
    override fun displayPhoneList(list: List<PhoneVO>) {
        phoneList.setPhoneList(list, this)
    }

    /**
     * Display empty phone list message
     */
    override fun displayEmptyPhoneList() {
        phoneList.getPhoneList()?.displayErrorMessage(getString(R.string.error_no_data_message))
    }

    override fun next() {
        // Validation shows its own toast on failure, so nothing is posted unless both fields have
        // text.
        if (validatedForNext() && title != null && description != null) {
            // The progress event with flag false is posted before the page data event, so
            // listeners see the step change first and then the title and description.
            KBus.post(UploadProcessEventObject(1, "UPLOAD_PAGE_1", false))
            KBus.post(
                UploadProcessPage1EventObject(
                    title.text.toString(),
                    description.text.toString()
                )
            )
        }
    }

    override fun back() {
        // Uses the same step number and tag as next, with the flag set to true to mark a backward
        // move.
        KBus.post(UploadProcessEventObject(1, "UPLOAD_PAGE_1", true))
    }

    /**
     * The title is checked first, so when both fields are empty only the title toast appears.
     * Whitespace counts as text, so a title of "  " passes.
     */
    override fun validatedForNext(): Boolean {
        val roomTitle =
            view!!.findViewById<EditText>(R.id.fragment_upload_page_1_room_title).text.toString()
        if (roomTitle.isNotEmpty()) {
            val description =
                view!!.findViewById<EditText>(R.id.fragment_upload_page_1_room_description).text.toString()
            if (description.isNotEmpty()) {
                return true
            } else
                Toast.makeText(
                    context?.applicationContext,
                    context?.getString(R.string.description_can_not_be_empty),
                    Toast.LENGTH_LONG
                ).show()
        } else
            Toast.makeText(
                context?.applicationContext,
                context?.getString(R.string.title_can_not_be_empty),
                Toast.LENGTH_LONG
            ).show()
        return false
    }

    companion object {
        /**
         * Takes no arguments; all the state this fragment needs is built in onCreate.
         */
        fun newInstance(): Fragment =
            UploadPage1Fragment()
    }

    /**
     * adding new phone number from dialog
     */
    override fun onNewContact() {
        // Registered with this fragment as owner, so KBus.unsubscribe(this) removes it together
        // with the other handlers.
        KBus.subscribe<AddPhoneAndSpeakableLanguageEventObject>(this) {

            // These start empty; addNewPhoneNumber receives whatever the preference subscriptions
            // below have assigned by the time it is called.
            var name = ""
            var email = ""

            rxSharedPreferences.getString("NAME", "").subscribe({
                name = it
            }, {

            })
            rxSharedPreferences.getString("EMAIL", "").subscribe({
                email = it
            })

            myInfoViewModel.addNewPhoneNumber(
                name,
                email,
                it.selectedDialCode,
                it.phoneNumber,
                it.speakableLanguage.toString()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response's phone entries are copied field by field into PhoneVOs and
                    // replace the whole displayed list. A failed add is ignored and leaves the
                    // list as it was.
                    val list = arrayListOf<PhoneVO>()
                    it.phoneList.forEach { data ->
                        list.add(PhoneVO(data.id, data.dialCode, data.phoneNumber, data.langCode))
                    }
                    displayPhoneList(list)
                }, {

                })
        }
    }

    override fun onUpdateContact() {
        KBus.subscribe<UpdatePhoneAndSpeakableLanguageEventObject>(this) {
            myInfoViewModel.updatePhoneNumber(
                it.phoneId,
                it.selectedDialCode,
                it.phoneNumber,
                it.speakableLanguage
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Same mapping as in onNewContact; here a failure reloads the list through
                    // getUserPhone instead of being ignored.
                    val list = arrayListOf<PhoneVO>()
                    it.phoneList.forEach { data ->
                        list.add(PhoneVO(data.id, data.dialCode, data.phoneNumber, data.langCode))
                    }
                    displayPhoneList(list)
                }, {
                    getUserPhone()
                })
        }
    }

    @SuppressLint("CheckResult")
    override fun onRemovePhoneItem(phoneVO: PhoneVO, index: Int) {
        // On success nothing is redrawn here. On failure the error is logged and the list is
        // fetched again, so the removed row reappears if the delete did not happen.
        myInfoViewModel.deletePhoneNumber(phoneVO.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
                Log.d("DeletePhone", it.message.toString())
                getUserPhone()
            })
    }

    override fun onUpdatePhoneItem(phoneVO: PhoneVO, index: Int) {
        val dialog = MyPhoneDialog()
        val bundle = Bundle()
        bundle.putString("ACTION", "UPDATE_PHONE")
        // The dialog gets the number and its id, both as strings, so the update event it produces
        // can name the phone by phoneId.
        bundle.putString("SELECTED_PHONE", phoneVO.phoneNumber)
        bundle.putString("SELECTED_PHONE_ID", phoneVO.id.toString())
        dialog.arguments = bundle

        dialog.show(fragmentManager, "PhoneDialog")
    }

    /**
     * Each time the page becomes visible it reloads the phones and re-registers both dialog
     * listeners. Hiding it removes every KBus subscription this fragment owns and registers the
     * UploadFinishedEventObject one from onFinished again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            getUserPhone()
            onNewContact()
            onUpdateContact()
        } else {
            KBus.unsubscribe(this)
            onFinished()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bus handlers end with the view they update.
        KBus.unsubscribe(this)
    }

    override fun onFinished() {
        // When an upload finishes, both text fields are cleared, so the next upload starts with an
        // empty title and description.
        KBus.subscribe<UploadFinishedEventObject>(this) {
            Log.d("UploadPage1", it.toString())
            title?.setText("")
            description?.setText("")
        }
    }
}
