/*
 * Shows a home owner's phone numbers in a list and, when one is tapped, opens either the dialer or
 * an SMS composer prefilled with the room's details. onCreate reads the action, the room fields
 * and a JSON list of PhoneData from the arguments. onViewCreated gives that list to the adapter,
 * with this dialog as the click listener. onPhoneSelected then picks the intent by action. The
 * arguments must include PHONE_LIST before the view is created.
 */
package com.se.passionfruitroom.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.PhoneData
import com.se.passionfruitroom.view.adapter.HomeOwnerPhoneListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.HomeOwnerPhoneListViewHolder

class HomeOwnerPhoneDialog : DialogFragment(), HomeOwnerPhoneListViewHolder.OnItemClick {

    /**
     * Assigned only when arguments exist; onViewCreated reads it, so a dialog shown without
     * arguments throws an uninitialized-property exception.
     */
    private lateinit var phoneList : List<PhoneData>
    private var action : String = ""
    private var roomId : String = ""
    private var roomAddress : String = ""
    private var roomMonthlyFee : String = ""

    companion object {
        const val ACTION = "ACTION"
        const val ACTION_PHONE_CALL = "ACTION_PHONE_CALL"
        /**
         * onPhoneSelected compares ACTION with this string value, so callers must pass this
         * constant.
         */
        const val ACTION_SMS = "ACTION_EMAIL"
        const val ROOM_ID = "ROOM_ID"
        const val ROOM_ADDRESS = "ROOM_ADDRESS"
        const val PHONE_LIST = "PHONE_LIST"
        const val ROOM_MONTHLY_FEE = "ROOM_MONTHLY_FEE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            action = arguments!!.getString(ACTION)
            roomId = arguments!!.getString(ROOM_ID)
            roomAddress = arguments!!.getString(ROOM_ADDRESS)
            roomMonthlyFee = arguments!!.getString(ROOM_MONTHLY_FEE)
            val json = arguments!!.getString(PHONE_LIST)
            // The anonymous subclass keeps the generic List<PhoneData> type at runtime, which Gson
            // needs to build PhoneData elements despite type erasure.
            val listType = object : TypeToken<List<PhoneData>>() {

            }.type

            phoneList = Gson().fromJson<Any>(json, listType) as List<PhoneData>
        }
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = true
        return inflater.inflate(R.layout.dialog_home_owner_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.dialog_home_owner_list).setLayoutManager(layoutManager)
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        this.view!!.findViewById<RecyclerView>(R.id.dialog_home_owner_list).addItemDecoration(dividerItemDecoration)

        // Passing this as OnItemClick routes each row tap back to onPhoneSelected.
        val homeOwnerPhoneListAdapter = HomeOwnerPhoneListAdapter(phoneList,this)
        this.view!!.findViewById<RecyclerView>(R.id.dialog_home_owner_list).adapter = homeOwnerPhoneListAdapter
        this.view!!.findViewById<RecyclerView>(R.id.dialog_home_owner_list).adapter.notifyDataSetChanged()
    }

    override fun onPhoneSelected(data: PhoneData) {
        // Any action other than the two constants, including the empty default, does nothing.
        when (action) {
            ACTION_PHONE_CALL -> {
                openPhoneCall(data.phoneNumber)
            }
            ACTION_SMS -> {
                // With address "A", id "R1" and fee "3.5", this reads "...at A in \"Rent Express\"
                // Application (Listing code R1,3.5 M.VND/tháng) ".
                var smsMessage = "Hello I've found your rental listing at "+roomAddress+" in \"Rent Express\" Application (Listing code "+roomId+","+roomMonthlyFee+" M.VND/tháng) "
                smsMessage += "Is that still available? If it's YES, I'd like to visit please contact me. Thank you."
                openSMS(data.phoneNumber, smsMessage)
            }
        }
    }

    fun openPhoneCall(phone: String) {
        // An empty number is skipped without feedback.
        if(phone.isNotEmpty()){
            // ACTION_DIAL only fills in the number in the dialer and places no call, so no call
            // permission is needed.
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
            startActivity(callIntent)
        }
    }

    fun openSMS(phone: String, smsMessage:String){
        if(phone.isNotEmpty()) {
            val smsIntent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with an smsto URI targets messaging apps, and the sms_body extra
            // prefills the text.
            val data = Uri.parse("smsto:"+phone)
            smsIntent.data = data
            smsIntent.putExtra("sms_body", smsMessage)
            startActivity(smsIntent)
        }
    }
}
