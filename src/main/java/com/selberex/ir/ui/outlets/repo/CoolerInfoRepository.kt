/*
 * Fetches cooler info by passing the request parameters and callback straight to its own
 * OutletCallbackImpl. Nothing is returned, so the result reaches the caller only through that
 * callback.
 */
package com.selberex.ir.ui.outlets.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.outlet.OutletCallbackImpl

class CoolerInfoRepository {
    private val outletCallbackImpl: OutletCallbackImpl =
        OutletCallbackImpl()

    /* get cooler info*/
    fun getCoolerInfo(
        params: Map<String, String>,
        apiCallback: ApiCallback<CoolerInfoResponse>
    ) {
        outletCallbackImpl.getCoolerInfo(params, apiCallback)
    }
}
