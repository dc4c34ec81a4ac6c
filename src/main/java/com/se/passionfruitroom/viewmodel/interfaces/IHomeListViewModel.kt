/*
 * Exposes one stream of HomeListVO values for the home list's location data.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.HomeListVO
import io.reactivex.Observable

interface IHomeListViewModel {

    fun getLocationData(): Observable<HomeListVO>

}
