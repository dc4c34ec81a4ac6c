/*
 * Provides the current city as a stream of MainVO values.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.viewmodel.vo.MainVO
import io.reactivex.Observable

interface IMainViewModel {

    fun getCurrentCity(): Observable<MainVO>

}
