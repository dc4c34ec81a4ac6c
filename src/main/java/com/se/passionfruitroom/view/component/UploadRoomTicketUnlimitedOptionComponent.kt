/*
 * Shows one unlimited-ticket card whose type label, days-left text and icon switch between
 * standard and VIP. selectStandard and selectVip each store the day count, rewrite all three
 * views, set their own flag and clear the other. setDayLeft only changes the stored count and
 * leaves the labels alone. displayEmptyTicket only rewrites the two labels and leaves the flags,
 * count and icon as they were, so dayLeft and the screen can disagree.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R
import kotlin.jvm.JvmOverloads
import org.jetbrains.anko.imageResource

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class UploadRoomTicketUnlimitedOptionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyles) {

    private var isStandardSelected = false
    private var isVipSelected = false
    private var unlimitedDayLeft: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.component_unlimited_ticket_option, this, true)
    }

    fun isStandardBeingSelected() = isStandardSelected

    fun isVipBeingSelected() = isVipSelected

    fun selectStandard(ticket: Int) {
        unlimitedDayLeft = ticket
        findViewById<TextView>(R.id.view_unlimited_ticket_option_type).text = context.getString(R.string.unlimited_standard_ticket)
        // ":value" in the template is replaced with the count, so ticket = 7 shows "7" in its
        // place.
        findViewById<TextView>(R.id.view_unlimited_ticket_option_day_left).text = context.getString(R.string.day_left).replace(":value", "$ticket")
        findViewById<ImageView>(R.id.view_unlimited_ticket_option_icon).imageResource = R.drawable.ic_standard_ticket
        isStandardSelected = true
        isVipSelected = false
    }

    fun selectVip(ticket: Int) {
        unlimitedDayLeft = ticket
        findViewById<TextView>(R.id.view_unlimited_ticket_option_type).text = context.getString(R.string.unlimited_vip_ticket)
        findViewById<TextView>(R.id.view_unlimited_ticket_option_day_left).text = context.getString(R.string.day_left).replace(":value", "$ticket")
        findViewById<ImageView>(R.id.view_unlimited_ticket_option_icon).imageResource = R.drawable.ic_vip_ticket
        isStandardSelected = false
        isVipSelected = true
    }

    fun setDayLeft(dayLeft: Int) {
        unlimitedDayLeft = dayLeft
    }

    /**
     * Uses a hard-coded type label rather than a resource, and keeps the previous selection flags
     * and icon.
     */
    fun displayEmptyTicket() {
        findViewById<TextView>(R.id.view_unlimited_ticket_option_type).text = "Unlimited Ticket"
        findViewById<TextView>(R.id.view_unlimited_ticket_option_day_left).text = context.getString(R.string.day_left).replace(":value", "0")
    }

    /**
     * Last count passed to a select method or setDayLeft, 0 before any of them.
     */
    val dayLeft get() = unlimitedDayLeft
}
