/*
 * Shows a non-cancelable dialog, with a transparent window background, in which the user picks a
 * standard or a VIP ticket and confirms with a choose button. Taps on the two options go to the
 * option component's select methods, and the component holds the selection state. The choose
 * button reads both selection flags from that component, hands them to the registered
 * OnSelectTicket callback and closes the dialog. setOnChooseButtonClick must be called before
 * choose is tapped.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.component.UploadRoomTicketDialogOptionComponent

class PurchaseTicketOptionDialog :DialogFragment(){
    /**
     * Late-initialised, so tapping choose before setOnChooseButtonClick has supplied a callback
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chooseTicketClick: OnSelectTicket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        val root = inflater.inflate(R.layout.dialog_ticket_option, container, false)

        root.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).standardTicket.setOnClickListener {
            root.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).selectStandard()
        }
        root.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).vipTicket.setOnClickListener {
            root.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).selectVip()
        }

        root.findViewById<TextView>(R.id.dialog_ticket_option_choose).setOnClickListener {
            chooseTicketClick.onChooseClick(view!!.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).isStandardBeingSelected,view!!.findViewById<UploadRoomTicketDialogOptionComponent>(R.id.dialog_ticket_option_content).isVipBeingSelected)
            dismiss()
        }
        return root
    }

    fun setOnChooseButtonClick(buttonClick: OnSelectTicket){
        chooseTicketClick = buttonClick
    }

    interface OnSelectTicket{
        /**
         * Both flags are passed exactly as the component reports them, so the receiver must handle
         * any combination, including neither being selected.
         */
        fun onChooseClick(isStandardSelected: Boolean, isVipSelected: Boolean)
    }
}
