/*
 * Six string keys for upload pages 0 to 5. Each constant's value equals its own name, so they
 * compare as plain strings.
 */
package com.se.passionfruitroom.view.util

class UploadRoomProcessUtil {
    companion object {
        const val UPLOAD_PAGE_0 = "UPLOAD_PAGE_0"
        const val UPLOAD_PAGE_1 = "UPLOAD_PAGE_1"
        const val UPLOAD_PAGE_2 = "UPLOAD_PAGE_2"
        const val UPLOAD_PAGE_3 = "UPLOAD_PAGE_3"
        const val UPLOAD_PAGE_4 = "UPLOAD_PAGE_4"
        const val UPLOAD_PAGE_5 = "UPLOAD_PAGE_5"
    }
}
