/*
 * Turns the chosen upload images into their file paths, one path per image in the same order,
 * returned as a new mutable list typed as List.
 */
package com.se.passionfruitroom.viewmodel

import com.se.passionfruitroom.viewmodel.interfaces.IUploadPage4ViewModel
import com.se.passionfruitroom.viewmodel.vo.UploadImageVO

/**
 * Function:
 * - updateImageList()
 * */
class UploadPage4ViewModel : IUploadPage4ViewModel {

    override fun updateImageList(imageList: List<UploadImageVO>): List<String> {
        return imageList.map { uploadImageVO ->
            uploadImageVO.imagePath
        }.toMutableList()
    }
}
