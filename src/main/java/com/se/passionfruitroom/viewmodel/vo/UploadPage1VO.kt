/*
 * Groups two unlimited-subscription flags with three counts: days left, standard tickets and VIP
 * tickets.
 */
package com.se.passionfruitroom.viewmodel.vo

data class UploadPage1VO (
    val isUnlimitedVIPSubscription: Boolean,
    val isUnlimitedStandardSubscription: Boolean,
    val numberOfDayLeft: Int,
    val numberOfStandardTicket: Int,
    val numberOfVipTicket: Int
)
