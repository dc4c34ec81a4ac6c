/*
 * A two-option ticket picker, standard or VIP, each with a container, a value label and a selected
 * marker. selectStandard and selectVip switch which marker is shown and set the two read-only
 * flags together, so after either call exactly one flag is true. The value setters write plain
 * integers, and the getters expose both containers.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class UploadRoomTicketDialogOptionComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyles: Int = 0) : LinearLayout(context, attrs, defStyle, defStyles) {

    /**
     * Both flags start false, so neither option counts as selected until one of the select methods
     * is called.
     */
    var isStandardBeingSelected = false
        private set

    var isVipBeingSelected = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dialog_ticket_option_component, this, true)
        orientation = LinearLayout.HORIZONTAL
    }

    //region Selections
    fun selectStandard() {
        // Only the standard marker is shown; the VIP marker is set to GONE, so it takes no space
        // in the layout.
        val vStandardSelected = findViewById<View>(R.id.view_ticket_option_standard_selected_view)
        vStandardSelected.visibility = View.VISIBLE
        val vVipSelected = findViewById<View>(R.id.view_ticket_option_vip_selected_view)
        vVipSelected.visibility = View.GONE
        // The flags are set together with the markers so that the reported selection always
        // matches what is on screen.
        isStandardBeingSelected = true
        isVipBeingSelected = false
    }

    fun selectVip() {
        val vStandardSelected = findViewById<View>(R.id.view_ticket_option_standard_selected_view)
        vStandardSelected.visibility = View.GONE
        val vVipSelected = findViewById<View>(R.id.view_ticket_option_vip_selected_view)
        vVipSelected.visibility = View.VISIBLE
        isStandardBeingSelected = false
        isVipBeingSelected = true
    }
    //endregion

    fun setStandardValue(value: Int) {
        // The number is shown unformatted, so 1500 displays as "1500", with no grouping separator.
        val tvStandardValue = findViewById<TextView>(R.id.view_ticket_option_standard_value)
        tvStandardValue.text = value.toString()
    }

    fun setVipValue(value: Int) {
        val tvVipValue = findViewById<TextView>(R.id.view_ticket_option_vip_value)
        tvVipValue.text = value.toString()
    }

    //region Getter/Setter
    val standardTicket: RelativeLayout
        get() = findViewById(R.id.view_ticket_option_standard_container)

    val vipTicket: RelativeLayout
        get() = findViewById(R.id.view_ticket_option_vip_container)
    //endregion
}
