/*
 * Inflates a standard-or-VIP ticket picker into a horizontal row and tracks which option is chosen
 * and a count for each. The selection methods change the two selected-marker views and the two
 * flags together, so after selectStandard or selectVip exactly one flag is true, and after reset
 * both are false. The setters store each count and also render it into a string template. The
 * getters read back the stored field, not the label text. standardTicket and vipTicket give
 * callers the two option containers.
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
import kotlin.jvm.JvmOverloads

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class UploadRoomTicketOptionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyles) {

    /**
     * Both flags start false, but the marker views keep whatever visibility the layout gives them
     * until reset or a select call runs.
     */
    private var isStandardSelected = false
    private var isVipSelected = false
    private var numbersOfStandard = 0
    private var numbersOfVip = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.component_ticket_option_component, this, true)
        this.orientation = LinearLayout.HORIZONTAL
    }

    fun getContainer(): LinearLayout = findViewById(R.id.view_ticket_option_container)


    fun reset() {
        findViewById<View>(R.id.view_ticket_option_standard_selected_view).visibility = View.GONE
        findViewById<View>(R.id.view_ticket_option_vip_selected_view).visibility = View.GONE
        isStandardSelected = false
        isVipSelected = false
    }


    fun selectStandard() {
        findViewById<View>(R.id.view_ticket_option_standard_selected_view).visibility = View.VISIBLE
        findViewById<View>(R.id.view_ticket_option_vip_selected_view).visibility = View.GONE
        isStandardSelected = true
        isVipSelected = false
    }

    fun selectVip() {
        findViewById<View>(R.id.view_ticket_option_standard_selected_view).visibility = View.GONE
        findViewById<View>(R.id.view_ticket_option_vip_selected_view).visibility = View.VISIBLE
        isStandardSelected = false
        isVipSelected = true
    }

    /**
     * Reports the flag, not the marker's visibility; the two agree only because every mutator
     * writes both in the same call.
     */
    val isStandardBeingSelected get() = isStandardSelected

    val isVipBeingSelected get() = isVipSelected

    fun setStandardValue(value: Int) {
        numbersOfStandard = value
        // The literal ":number" placeholder is replaced with the count, so a value of 3 shows "3"
        // where ":number" stood; a template without the placeholder is shown unchanged.
        findViewById<TextView>(R.id.view_ticket_option_standard_value).text = context.getString(R.string.standard_ticket).replace(":number", value.toString())
    }

    fun setVipValue(value: Int) {
        numbersOfVip = value
        findViewById<TextView>(R.id.view_ticket_option_vip_value).text = context.getString(R.string.vip_ticket).replace(":number", value.toString())

    }

    /**
     * Value from the last setStandardValue call, or 0 if it was never called.
     */
    val standardTicketValue: Int get() = numbersOfStandard

    val vipTicketValue: Int get() = numbersOfVip

    val standardTicket: RelativeLayout get() = findViewById(R.id.component_ticket_option_standard_container)

    val vipTicket: RelativeLayout get() = findViewById(R.id.component_ticket_option_vip_container)

    /**
     * Performs the same lookup as getContainer and returns the same view.
     */
    fun getTicketContainer(): LinearLayout = findViewById(R.id.view_ticket_option_container)
}
