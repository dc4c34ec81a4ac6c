/*
 * Maps a list of UploadImageVO items synchronously to a list of strings.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

interface IUploadPage4ViewModel {

    fun updateImageList(imageList: List<UploadImageVO>): List<String>
}
