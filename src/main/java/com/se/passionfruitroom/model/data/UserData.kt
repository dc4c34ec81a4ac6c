package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

/* ★★★★★★★★★★★★★★★★★★★ Json Structure ★★★★★★★★★★★★★★★★★★★
 *
 *  UserData data class
 *** 管理單身VIP、一般標準券數量
 *
 */
data class UserData(
    @SerializedName("u_idx")
    val userId: Int,
    @SerializedName("u_type")
    val userType: Int,
    @SerializedName("u_priority")
    val priority: Int,
    @SerializedName("u_name")
    val userName: String,
    @SerializedName("u_company_name")
    val companyName: String,
    @SerializedName("u_email")
    val email: String,
    @SerializedName("need_update_info")
    val needUpdateInfo: Boolean,
    @SerializedName("u_avatar")
    val avatar: String,
    @SerializedName("u_upload_ticket")
    val singleVipTicket: Int,
    @SerializedName("u_standard_ticket")
    val singleStandardTicket: Int,
    @SerializedName("is_single_upload")
    val isSingleUpload: Boolean,
    @SerializedName("single_upload_count")
    val singleUploadCount: Int,
    @SerializedName("golden_ticket")
    val goldenTicket: Boolean,
    @SerializedName("golden_ticket_day")
    val goldenTicketDay: Int,
    @SerializedName("golden_ticket_expire_date")
    val goldenTicketExpireDate: String,
)
