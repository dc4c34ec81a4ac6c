/*
 * Backs a settings screen with Observable streams: it reads the stored user id, UDID, city code
 * and name from RxSharedPreferences and sends status updates through AuthRepo. The sign-out update
 * nests the id and UDID streams so one request carries both stored values.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.repo.AuthRepo
import com.se.passionfruitroom.viewmodel.interfaces.ISettingViewModel
import com.se.passionfruitroom.viewmodel.vo.SettingVO
import io.reactivex.Observable

class SettingViewModel(private val rxSharedPreferences : RxSharedPreferences,
                       private val signInAsString : String) : ISettingViewModel{

    override fun updateUserChatNode(
        userId: Int
    ): Observable<String> {
        // The id is sent as a string under the USER_IDX key.
        val params = mapOf(
            "USER_IDX" to userId.toString()
        )
        return AuthRepo().updateUserChatNode(
            params
        ).map {
            it
        }
    }

    // Uses the stored user id and UDID, not the passed arguments
    override fun updateUserAfterSignOut(
        userId: Int,
        udid: String
    ): Observable<String> {
        val userId = rxSharedPreferences.getInt("USER_ID",-1)
        val udid = rxSharedPreferences.getString("UDID","")

        // Nesting concatMap pairs each emitted id with the UDID stream; with nothing stored, the
        // request goes out with -1 and an empty UDID.
        return userId.concatMap {userId ->
            udid.concatMap {udid->
                return@concatMap AuthRepo().updateUserStatus(
                    mapOf(
                        "USER_IDX" to userId.toString(),
                        "UDID" to udid
                    )
                ).map {
                    it
                }
            }
        }
    }

    /**
     * Emits -1 when no city code has been stored.
     */
    override fun getCurrentCity(): Observable<Int> {
        return rxSharedPreferences.getInt("CITY_CODE",-1)
    }

    override fun getUserLocalInfo() : Observable<SettingVO> {
        val username = rxSharedPreferences.getString("NAME", "")
        return username.map {
            // An empty or missing stored name shows signInAsString instead, and the second field
            // stays empty in both cases.
            if(it.isEmpty()) SettingVO(signInAsString,"")
            else SettingVO(it,"")
        }
    }
}
