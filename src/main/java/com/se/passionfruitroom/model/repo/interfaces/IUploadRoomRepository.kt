/*
 * Upload sends RequestBody parts plus photo files, while delete sends plain string parameters.
 */
package com.se.passionfruitroom.model.repo.interfaces

import com.se.passionfruitroom.model.response.DeleteRoomResponseData
import com.se.passionfruitroom.model.response.UploadRoomResponseData
import io.reactivex.Observable
import java.io.File
import okhttp3.RequestBody

interface IUploadRoomRepository {
    /**
     * Callers must build the okhttp3 RequestBody values before calling, and photos are passed as
     * File objects.
     */
    fun requestUploadRoom(
        params: Map<String, RequestBody>,
        photoList: List<File>
    ): Observable<UploadRoomResponseData>

    fun requestDeleteRoom(params: Map<String, String>): Observable<DeleteRoomResponseData>
}
