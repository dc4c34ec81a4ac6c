/*
 * Declares the backend calls as a Retrofit service whose implementation ApiHelper.create() builds,
 * turning each method into an HTTP POST to its path under the configured host. Most calls are
 * form-encoded, and requestUploadRoom alone is multipart. Replies pass through the lenient Gson
 * converter into the declared type and come back as RxJava streams. An Observable emits the one
 * parsed response or an error, while a Maybe emits at most one value. Nothing is sent until the
 * stream is subscribed, and each subscription makes a new request.
 */
package com.se.passionfruitroom.model.api

import com.se.passionfruitroom.chat.model.data.TranslationResultResponse
import com.se.passionfruitroom.chat.model.response.NodeChatRoomResponse
import com.se.passionfruitroom.chat.model.response.NodeUserResponse
import com.se.passionfruitroom.model.response.DeleteRoomResponseData
import com.se.passionfruitroom.model.response.FavoriteResponse
import com.se.passionfruitroom.model.response.LocationDistrictResponseData
import com.se.passionfruitroom.model.response.LoginResponseData
import com.se.passionfruitroom.model.response.MapResponseData
import com.se.passionfruitroom.model.response.MapSearchResponseData
import com.se.passionfruitroom.model.response.PlaceSearchResponseData
import com.se.passionfruitroom.model.response.RoomClusterResponseData
import com.se.passionfruitroom.model.response.RoomDetailResponseData
import com.se.passionfruitroom.model.response.RoomSearchResponseData
import com.se.passionfruitroom.model.response.SignInWithThirdPartyResponseData
import com.se.passionfruitroom.model.response.SignUpResponseData
import com.se.passionfruitroom.model.response.StaticResponseData
import com.se.passionfruitroom.model.response.TranslatedRoomDetailResponse
import com.se.passionfruitroom.model.response.UploadRoomResponseData
import com.se.passionfruitroom.model.response.UserDetailResponseData
import com.se.passionfruitroom.model.response.UserGetPhoneResponseData
import com.se.passionfruitroom.model.response.UserSetGooglePlayResponseData
import com.se.passionfruitroom.model.response.UserUpdateInfoResponseData
import com.se.passionfruitroom.model.response.VersionResponseData
import io.reactivex.Maybe
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface ApiRequest {

    /**
     * Entries of params are appended as extra form fields after COUNTRY, SORTING and PAGE, so a
     * key that repeats one of those is sent twice instead of replacing it.
     */
    @FormUrlEncoded
    @POST("room/search")
    fun requestRoomList(
            @Field("COUNTRY") countryCode: Int,
            @Field("SORTING") sortingType: String,
            @Field("PAGE") pageNumber: Int,
            @FieldMap params: Map<String, String>): Observable<RoomSearchResponseData>

    /**
     * Posts to the same path as requestRoomList but without SORTING and PAGE, and parses the reply
     * as RoomClusterResponseData.
     */
    @FormUrlEncoded
    @POST("room/search")
    fun requestRoomClusterList(
            @Field("COUNTRY") countryCode: Int,
            @FieldMap params: Map<String, String>): Observable<RoomClusterResponseData>

    @FormUrlEncoded
    @POST("room/detail")
    fun requestRoomDetail(@Field("R_IDX") roomId: Int): Observable<RoomDetailResponseData>

    @FormUrlEncoded
    @POST("user/detail")
    fun requestUserDetail(@Field("USER_IDX") userId: Int): Observable<UserDetailResponseData>

    @FormUrlEncoded
    @POST("user/bookmark")
    fun requestSetFavorite(@FieldMap params: Map<String, String>): Observable<FavoriteResponse>

    @FormUrlEncoded
    @POST("agent/detail")
    fun requestAgentDetail(): Maybe<Any>

    @FormUrlEncoded
    @POST("/location/place")
    fun requestSearchPlaceBy(@Field("COUNTRY") countryCode: Int,
                             @Field("TYPE") type: String): Observable<PlaceSearchResponseData>

    @FormUrlEncoded
    @POST("search_place_within_map")
    fun requestSearchPlace(@FieldMap params: Map<String, String>): Observable<MapSearchResponseData>

    /**
     * Email and password travel in the form body, not the URL.
     */
    @FormUrlEncoded
    @POST("user/signinwithemail")
    fun requestSigninWithEmail(@Field("EMAIL") email: String,
                               @Field("PASSWORD") password: String): Observable<LoginResponseData>

    /**
     * The deletion goes through room/setstatus, and what the request changes is set entirely by
     * the params it carries.
     */
    @FormUrlEncoded
    @POST("room/setstatus")
    fun requestDeleteRoom(@FieldMap params: Map<String, String>): Observable<DeleteRoomResponseData>

    @FormUrlEncoded
    @POST("user/signupwithemail")
    fun requestSignUp(@FieldMap params: Map<String, String>): Observable<SignUpResponseData>

    @FormUrlEncoded
    @POST("user/signinwithapp")
    fun requestSignInWithThirdParty(@FieldMap params: Map<String, String>): Observable<SignInWithThirdPartyResponseData>

    @FormUrlEncoded
    @POST("user/signinwithapp")
    fun requestSignInWithThirdParty(): Maybe<Any>

    @FormUrlEncoded
    @POST("user/updateinfo")
    fun requestUpdateUserInfo(@FieldMap params: Map<String, String>): Observable<UserUpdateInfoResponseData>

    /**
     * The reply is parsed by Gson as a String, not as a response class.
     */
    @FormUrlEncoded
    @POST("user/whensignout")
    fun requestSignOut(@FieldMap params: Map<String, String>): Observable<String>

    /**
     * Shares user/setphone with requestDeletePhone, so setting and deleting differ only in the
     * params sent and in how the reply is parsed.
     */
    @FormUrlEncoded
    @POST("user/setphone")
    fun requestSetPhone(@FieldMap params: Map<String, String>): Observable<UserUpdateInfoResponseData>

    @FormUrlEncoded
    @POST("user/getphone")
    fun requestGetPhone(@Field("U_IDX") userId: Int): Observable<UserGetPhoneResponseData>

    @FormUrlEncoded
    @POST("user/setphone")
    fun requestDeletePhone(@FieldMap params: Map<String, String>): Observable<String>

    @FormUrlEncoded
    @POST("translation")
    fun requestRoomTranslation(@Field("R_IDX") roomID: Int,
                               @Field("LANG") langCode: String): Observable<TranslatedRoomDetailResponse>

    /**
     * Retrofit sends each field value as its toString(), so LANG as the Int 2 here gives the same
     * LANG=2 as a String would in requestTranslate. U_IDX likewise is a String here and an Int in
     * requestGetPhone.
     */
    @FormUrlEncoded
    @POST("location/district")
    fun requestLocationDistrict(
            @Field("COUNTRY") countryCode: Int,
            @Field("REORDER") reorder: Int,
            @Field("U_IDX") userIDX: String,
            @Field("CURRENT_LAT") currentLat: Double,
            @Field("CURRENT_LNG") currentLng: Double,
            @Field("LANG") langCode: Int): Observable<LocationDistrictResponseData>

    /**
     * Same path as requestUpdateUserInfo, but the reply is read as a String.
     */
    @FormUrlEncoded
    @POST("user/updateinfo")
    fun requestUserInfo(@FieldMap params: Map<String, String>): Observable<String>


    /**
     * Posts to the same path as requestLocationDistrict, but every field comes from params and the
     * reply is parsed as MapResponseData.
     */
    @FormUrlEncoded
    @POST("location/district")
    fun requestRoomByDistrictForMap(
            @FieldMap params: Map<String, String>
    ): Observable<MapResponseData>

    /**
     * USER_IDX is sent together with the device UDID, and NodeUserResponse carries the reply.
     */
    @FormUrlEncoded
    @POST("chat/setuser")
    fun requestNodeUser(@Field("USER_IDX") userIDX: String,
                        @Field("UDID") udid: String
    ): Observable<NodeUserResponse>

    /**
     * USER_IDX and OTHER_USER_IDX name the two chat participants, and UDID identifies the calling
     * device.
     */
    @FormUrlEncoded
    @POST("chat/setchatroom")
    fun requestNodeChatRoom(@Field("USER_IDX") mOwnerID: String,
                            @Field("OTHER_USER_IDX") mChatterID: String,
                            @Field("UDID") udid: String
    ): Observable<NodeChatRoomResponse>

    /**
     * Takes no form fields and carries no parameters, and the same holds for requestVersion below.
     */
    @POST("fn/setstatistic")
    fun requestStatistic(): Maybe<StaticResponseData>

    @POST("fn/getversion")
    fun requestVersion(): Maybe<VersionResponseData>

    /**
     * Field names go out exactly as written, mixing upper-case and camel-case keys. Every value,
     * including the Int ones, becomes text in the form body.
     */
    @FormUrlEncoded
    @POST("user/setgooglepay")
    fun requestUserSetGooglePlay(@Field("USER_IDX") userIdx: Int,
                                 @Field("orderId") orderId: String,
                                 @Field("packageName") packageName: String,
                                 @Field("productId") productId: String,
                                 @Field("purchaseTime") purchaseTime: String,
                                 @Field("purchaseState") purchaseState: String,
                                 @Field("purchaseToken") purchaseToken: String,
                                 @Field("isSubscription") isSubscription: Int,
                                 @Field("PACKAGE_IDX") packageIdx: Int,
                                 @Field("PLATFORM") platform: String,
                                 @Field("VERSION_CODE") versionCode: String,
                                 @Field("VERSION_NAME") versionName: String):
            Observable<UserSetGooglePlayResponseData>

    /**
     * The reply is parsed as a plain String.
     */
    @FormUrlEncoded
    @POST("chat/updateuser")
    fun requestUpdateUserChatNode(@FieldMap params: Map<String, String>): Observable<String>

    /**
     * TEXT carries the message to translate and LANG the target code, and
     * TranslationResultResponse receives the reply.
     */
    @FormUrlEncoded
    @POST("chat/translation")
    fun requestTranslate(
            @Field("LANG") languageCode: String,
            @Field("TEXT") textToTranslate: String
    ): Observable<TranslationResultResponse>

    /**
     * With Any as the type, Gson parses the reply into generic maps, lists and primitives, not a
     * response class. SENDER and RECEIVER are Ints here, while the chat/setuser and
     * chat/setchatroom calls send user ids as Strings.
     */
    @FormUrlEncoded
    @POST("chat/sethistory")
    fun updateChatHistory(@Field("CHATROOM_ID") chatRoomId: String,
                          @Field("TYPE") messageType: Int,
                          @Field("SENDER") mCurrentUserId: Int,
                          @Field("RECEIVER") mOtherUserId: Int,
                          @Field("MESSAGE") message: String,
                          @Field("PHOTO") imageURL: String,
                          @Field("R_IDX") roomId: Int): Observable<Any>

    @Multipart
    @POST("room/setroom")
    fun requestUploadRoom(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
                          @Part imageList: Array<@JvmSuppressWildcards MultipartBody.Part>
    ): Observable<UploadRoomResponseData>
}
