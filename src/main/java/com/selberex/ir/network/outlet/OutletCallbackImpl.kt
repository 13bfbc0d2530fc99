/*
 * Builds outlet requests and hands each Observable, together with the caller's callback, to the
 * shared ApiClient. The outlet list request reads the user id and token from stored preferences,
 * while cooler info sends the caller's map unchanged.
 */
package com.selberex.ir.network.outlet

import com.selberex.ir.App
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.model.outlet.OutletResponse
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getIntPref
import com.selberex.ir.utils.getStringPref

class OutletCallbackImpl {

    private val apiClient = ApiClient.instance
    private var outletApiInterface: OutletApiInterface? = null

    init {
        // create receives the base URL before createService builds the interface; with a null
        // ApiClient both steps are skipped and every later call does nothing.
        apiClient?.create(ApiConstants.URL.getBaseUrl())
        outletApiInterface = apiClient?.createService(OutletApiInterface::class.java)
    }

    fun getOutlets(apiCallback: ApiCallback<OutletResponse>) {
        // Without an app instance or preferences, user id 0 and an empty token are sent.
        val userId = App.instance?.preference?.getIntPref(PREF_KEY.USER_ID, 0) ?: 0
        val accessToken = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        val params: MutableMap<String, String> = HashMap()
        params["UserId"] = userId.toString()
        params["authToken"] = accessToken
        val call = outletApiInterface?.getOutlets(params)
        apiClient?.addObserver(call, apiCallback)
    }

    fun getCoolerInfo(params: Map<String, String>, apiCallback: ApiCallback<CoolerInfoResponse>) {
        val call = outletApiInterface?.getCoolerInfo(params)
        apiClient?.addObserver(call, apiCallback)
    }
}
