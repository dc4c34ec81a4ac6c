package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.DistrictListVO
import io.reactivex.Observable

/**
 * Contract for loading the district list shown by default for a location.
 */
interface IDistrictListViewModel {
    /**
     * The reorder flag and user id are passed through as given.
     */
    fun getDefaultDistrictListByLocation(reorder: Int, userId: String): Observable<DistrictListVO>
}
