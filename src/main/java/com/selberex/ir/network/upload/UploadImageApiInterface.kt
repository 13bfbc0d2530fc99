/*
 * Declares the survey session endpoints for starting and ending a session, starting a scene,
 * uploading an image and checking a scene result. Scene start and image upload are multipart so a
 * file part can travel with the text parts, while the rest are form-encoded. Each returns
 * Retrofit's Response wrapper, so HTTP error codes arrive as values rather than as errors.
 */
package com.selberex.ir.network.upload

import com.selberex.ir.network.model.result.SceneResultResponse
import com.selberex.ir.network.model.upload.StartSessionResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface UploadImageApiInterface {

    @FormUrlEncoded
    @POST("controllers/consumer/sessionirsurvey/start")
    fun callStartSession(
        @FieldMap params: Map<String, String>
    ): Observable<Response<StartSessionResponse>>



    @FormUrlEncoded
    @POST("controllers/consumer/sessionirsurvey/endRequest")
    fun callEndSession(
        @FieldMap params: Map<String, String>
    ): Observable<Response<StartSessionResponse>>



    @Multipart
    @POST("controllers/consumer/sessionirsurvey/startScene")
    fun callStartScene(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part sensorDataPart: MultipartBody.Part?
    ): Observable<Response<StartSessionResponse>>




    @Multipart
    @POST("controllers/consumer/sessionirsurvey/uploadImage")
    fun callUploadImage(
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part imageFile: MultipartBody.Part?=null
    ): Observable<Response<StartSessionResponse>>

    @FormUrlEncoded
    @POST("controllers/consumer/sessionirsurvey/checkSceneResult")
    fun callSceneResult(
        @FieldMap params: Map<String, String>
    ): Observable<Response<SceneResultResponse>>
}
