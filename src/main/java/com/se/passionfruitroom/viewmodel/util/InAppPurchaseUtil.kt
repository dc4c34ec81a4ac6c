/*
 * Holds the product id strings for upload tickets, split into standard or VIP and single or
 * unlimited, as compile-time constants in a companion object.
 */
package com.se.passionfruitroom.viewmodel.util

class InAppPurchaseUtil {

    companion object {
        // product id
        const val SKU_SINGLE_UPLOAD_STANDARD_PRODUCTION = "single_upload_standard_ticket_production"



        // 무제한 결제
        const val SKU_UNLIMITED_UPLOAD_STANDARD_PRODUCTION = "unlimited_upload_standard_ticket_production"


        // VIP 결제
        const val SKU_SINGLE_UPLOAD_VIP_PRODUCTION = "single_upload_vip_ticket_production"

        // VIP 무제한 결제
        const val SKU_UNLIMITED_UPLOAD_VIP_PRODUCTION = "unlimited_upload_vip_ticket_production"
    }
}
