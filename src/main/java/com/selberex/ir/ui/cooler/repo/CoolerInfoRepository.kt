/*
 * Forwards a cooler-info parameter map and its callback to an OutletCallbackImpl that it creates
 * privately, adding no logic of its own.
 */
package com.selberex.ir.ui.cooler.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.outlet.OutletCallbackImpl

class CoolerInfoRepository {

    private val outletCallbackImpl = OutletCallbackImpl()

    fun callGetCoolerInfo(params: Map<String, String>, apiCallback: ApiCallback<CoolerInfoResponse>) =
        outletCallbackImpl.getCoolerInfo(params, apiCallback)
}
