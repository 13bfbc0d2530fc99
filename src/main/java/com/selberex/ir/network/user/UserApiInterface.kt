/*
 * Declares the user endpoints for Retrofit. Each one posts form-urlencoded fields to a path
 * relative to the base URL given to ApiClient, and returns an Observable of the full Response, so
 * callers can check the HTTP status as well as the body.
 */
package com.selberex.ir.network.user

import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.network.model.user.SignUpResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserApiInterface {

    @FormUrlEncoded
    @POST("controllers/iRApi/user/login")
    fun login(@FieldMap params: Map<String, String>): Observable<Response<LoginResponse>>

    @FormUrlEncoded
    @POST("controllers/iRApi/user/EmailVerification")
    fun verifyEmail(@Field("email") email: String): Observable<Response<SignUpResponse>>

    @FormUrlEncoded
    @POST("controllers/iRApi/user/SignUp")
    fun callSignUp(@FieldMap params: Map<String, String>): Observable<Response<SignUpResponse>>

    @FormUrlEncoded
    @POST("controllers/iRApi/user/ProfileUpdate")
    fun callProfileUpdate(@FieldMap params: Map<String, String>): Observable<Response<ResponseBody>>
}
