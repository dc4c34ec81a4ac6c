/*
 * Deletes a room using string params, or uploads a room as a multipart request that combines
 * prebuilt RequestBody params with one part per photo file.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.api.ApiHelper
import com.se.passionfruitroom.model.repo.interfaces.IUploadRoomRepository
import com.se.passionfruitroom.model.response.DeleteRoomResponseData
import com.se.passionfruitroom.model.response.UploadRoomResponseData

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadRoomRepository : IUploadRoomRepository {
    override fun requestDeleteRoom(params: Map<String, String>): Observable<DeleteRoomResponseData> {
        return ApiHelper.create().requestDeleteRoom(params)
    }

    override fun requestUploadRoom(params: Map<String, RequestBody>, photoList: List<File>): Observable<UploadRoomResponseData> {
        val request = ApiHelper.create()
        // Each file becomes its own part under the repeated field name PHOTO[], with its absolute
        // path as the filename and image/jpg as the content type. For example, three files give
        // three parts, and an empty list gives an empty array.
        val photoParts = photoList.map {
            MultipartBody.Part.createFormData("PHOTO[]", it.absolutePath, RequestBody.create(MediaType.parse("image/jpg"), it))
        }
        return request.requestUploadRoom(params, photoParts.toTypedArray())
    }
}
