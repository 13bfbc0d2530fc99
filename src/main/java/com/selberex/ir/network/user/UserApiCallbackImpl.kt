/*
 * Sends user account requests to the server. Each call method gets an Observable from the
 * UserApiInterface service and passes it, together with the caller's ApiCallback, to
 * ApiClient.addObserver, which delivers the result. The service is built once in init from the
 * shared ApiClient, so every method depends on that setup.
 */
package com.selberex.ir.network.user

import com.selberex.ir.App
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.network.model.user.SignUpResponse
import com.selberex.ir.utils.getLanguage

import java.util.HashMap
import java.util.Locale

import okhttp3.ResponseBody

class UserApiCallbackImpl {
    private val apiClient: ApiClient? = ApiClient.instance
    private val userInterface: UserApiInterface?

    init {
        // The client is given the base URL before the service is built from it. If
        // ApiClient.instance is null, userInterface stays null and every call below does nothing.
        apiClient?.create(ApiConstants.URL.getBaseUrl())
        userInterface = apiClient?.createService(UserApiInterface::class.java)
    }

    fun callLogin(
            email: String, password: String, apiCallBack: ApiCallback<LoginResponse>) {
        // These keys go out as form fields through @FieldMap, so they must match the field names
        // the login endpoint expects.
        val map = HashMap<String, String>()
        map["email"] = email
        map["password"] = password
        // The language falls back to English when App.instance or its preference is null, or when
        // the lookup yields null, so languageCode is always sent.
        map["languageCode"] = App.instance?.preference?.getLanguage() ?: Locale.ENGLISH.getLanguage()
        val observable = userInterface?.login(map)
        apiClient?.addObserver(observable, apiCallBack)
    }

    fun callVerifyEmail(email: String, apiCallback: ApiCallback<SignUpResponse>) {
        val observable = userInterface?.verifyEmail(email)
        apiClient?.addObserver(observable, apiCallback)
    }

    fun callSignUp(params: Map<String, String>, apiCallback: ApiCallback<SignUpResponse>) {
        val observable = userInterface?.callSignUp(params)
        apiClient?.addObserver(observable, apiCallback)
    }
    fun callProfileUpdate(params: Map<String, String>, apiCallback: ApiCallback<ResponseBody>) {
        val observable = userInterface?.callProfileUpdate(params)
        apiClient?.addObserver(observable, apiCallback)
    }
}
