/*
 * Collects a multi-page room upload through six setters, each taking one event object for pages 0
 * through 5. updateUploadParams returns a map of OkHttp RequestBody parts keyed by string.
 * updateUploadProcess takes a step name and emits a list of strings, and upload emits a String.
 * reset returns nothing, and completedAllProcess emits a Boolean.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.event.UploadProcessPage0EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage1EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage2EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage3EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage4EventObject
import com.se.passionfruitroom.viewmodel.event.UploadProcessPage5EventObject
import com.se.passionfruitroom.viewmodel.vo.UploadVO
import io.reactivex.Observable
import okhttp3.RequestBody

interface IUploadViewModel {

    fun getUserLocalInfo(): Observable<UploadVO>

    fun setTicketTypeParams(uploadProcessPage0EventObject: UploadProcessPage0EventObject)

    fun setRoomDetailParams(uploadProcessPage1EventObject: UploadProcessPage1EventObject)

    fun setRoomLocationParams(uploadPage2EventObject: UploadProcessPage2EventObject)

    fun setBuildingParams(uploadProcessPage3EventObject: UploadProcessPage3EventObject)

    fun setPhotoList(uploadProcessPage4EventObject: UploadProcessPage4EventObject)

    fun setAmenities(uploadProcessPage5EventObject: UploadProcessPage5EventObject)

    /**
     * paramsData is typed Any, so nothing at compile time ties a value's type to its key.
     */
    fun updateUploadParams(key: String, paramsData: Any): Map<String, RequestBody>

    fun updateUploadProcess(onStep: String): Observable<List<String>>

    fun upload(): Observable<String>

    fun reset()

    fun completedAllProcess(): Observable<Boolean>
}
