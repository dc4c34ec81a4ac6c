/*
 * Shows a dialog where the user picks a dialing code, types a phone number and chooses languages,
 * then posts the result on KBus as an add or an update event. The caller passes ACTION in the
 * arguments; onCreate reads it and, for UPDATE_PHONE, also the existing number and its id, which
 * onViewCreated then puts into the number field. getDialCodeDataList fills the spinner from a
 * bundled JSON asset, and onItemSelected keeps selectedDialCode in step with the spinner for the
 * OK handler to read.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.DialCodeData
import com.se.passionfruitroom.model.data.DialCodeDataList
import com.se.passionfruitroom.view.component.SpeakableLanguageComponent
import com.se.passionfruitroom.viewmodel.event.AddPhoneAndSpeakableLanguageEventObject
import com.se.passionfruitroom.viewmodel.event.UpdatePhoneAndSpeakableLanguageEventObject

class MyPhoneDialog : DialogFragment(), AdapterView.OnItemSelectedListener {


    /**
     * Argument keys and ACTION values: callers set ACTION to ADD_NEW_PHONE or UPDATE_PHONE, and
     * for UPDATE_PHONE also set SELECTED_PHONE and SELECTED_PHONE_ID.
     */
    companion object {
        const val ADD_NEW_PHONE = "ADD_NEW_PHONE"
        const val UPDATE_PHONE = "UPDATE_PHONE"

        const val ACTION = "ACTION"
        const val SELECTED_PHONE = "SELECTED_PHONE"
        const val SELECTED_PHONE_ID = "SELECTED_PHONE_ID"
    }

    /**
     * These views are looked up on first use from the inflated layout, so they can only be touched
     * once onCreateView has returned a view; before that view!! throws.
     */
    private val ok: TextView by lazy { view!!.findViewById<TextView>(R.id.dialog_phone_ok) }
    private val cancel: TextView by lazy { view!!.findViewById<TextView>(R.id.dialog_phone_cancel) }
    private val spinner: Spinner by lazy { view!!.findViewById<Spinner>(R.id.dialog_phone_spinner) }
    private val phoneNumber: EditText by lazy { view!!.findViewById<EditText>(R.id.dialog_phone_number) }
    private val speakableLanguage: SpeakableLanguageComponent by lazy { view!!.findViewById<SpeakableLanguageComponent>(R.id.dialog_phone_speakable_language) }

    /**
     * Spinner labels in the form "<dialCode> <name>", in the same order as the spinner positions,
     * so onItemSelected can read a code back by index.
     */
    private var dialCodeList = listOf<String>()
    /**
     * Stays empty until the spinner reports a selection.
     */
    private var selectedDialCode = ""

    private var action = ""
    private var selectedPhone = ""
    private var selectedPhoneId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ACTION must be present, and for UPDATE_PHONE the phone and id must be present as well;
        // otherwise !! throws.
        arguments?.let {
            action = it.getString(ACTION)!!
            if (action == UPDATE_PHONE) {
                selectedPhone = it.getString(SELECTED_PHONE)!!
                selectedPhoneId = it.getString(SELECTED_PHONE_ID)!!
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A transparent window background lets the layout draw its own background in place of the
        // default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true

        return inflater.inflate(R.layout.dialog_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (action == UPDATE_PHONE) {
            phoneNumber.setText(selectedPhone)
        }

        ok.setOnClickListener {
            val phone = phoneNumber.editableText.toString()
            // The checks run in order: the number first, then the languages. An event is posted
            // and the dialog closed only when both pass.
            if (phone.isEmpty()) {
                Toast.makeText(context, "Please Enter Your Phone", Toast.LENGTH_SHORT).show()
            } else if (speakableLanguage.selectedLanguage.isEmpty()) {
                Toast.makeText(context, "Please Select Your Communication Language", Toast.LENGTH_SHORT).show()
            } else {
                // The selected languages become a Gson JsonArray. The update event takes the tree
                // itself, while the add event takes its JSON text.
                val jsonArray = Gson().toJsonTree(speakableLanguage.selectedLanguage, object : TypeToken<List<String>>() {}.type) as JsonArray

                if (action == UPDATE_PHONE) {
                    // selectedPhoneId is parsed to Int here, so an id that is not numeric throws
                    // NumberFormatException.
                    KBus.post(UpdatePhoneAndSpeakableLanguageEventObject(selectedPhoneId.toInt(), selectedDialCode, phone, jsonArray))
                } else {
                    KBus.post(AddPhoneAndSpeakableLanguageEventObject(selectedDialCode, phone, jsonArray.toString()))
                }
                dismiss()
            }

        }

        cancel.setOnClickListener {
            dismiss()
        }

        getDialCodeDataList()

    }

    private fun getDialCodeDataList() {
        spinner.onItemSelectedListener = this

        val gson = Gson()
        // Reads the whole asset as one string and parses it into DialCodeDataList; use closes the
        // reader afterwards.
        val dialCodeDataList = gson.fromJson(context?.assets?.open("DialCode/dial.json")?.bufferedReader().use { it?.readText() }, DialCodeDataList::class.java)

        dialCodeDataList.list.toMutableList().let {
            // Add Default Code For Vietnam And Thailand
            it.add(0, DialCodeData("Vietnam", "+84", "VN"))
            // Inserting at 0 and 1 puts these two first, so the spinner's first entry, at position
            // 0, is "+84 Vietnam".
            it.add(1, DialCodeData("Thailand", "+66", "TH"))
            // Each entry becomes its code, a space, then its name, for example "+66 Thailand".
            dialCodeList = it.map { "${it.dialCode} ${it.name}" }.toMutableList()
        }

        val arrayAdapter = ArrayAdapter<String>(context, R.layout.adapter_dialog_code_list, dialCodeList)
        spinner.adapter = arrayAdapter
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Keeps the text before the first space, so "+84 Vietnam" yields "+84".
        selectedDialCode = dialCodeList[position].split(" ")[0]
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }

}
