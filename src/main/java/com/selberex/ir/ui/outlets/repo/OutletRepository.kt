/*
 * Fetches the outlet list by passing the callback to an OutletCallbackImpl this repository
 * creates. Nothing is returned, so the response reaches the caller through that callback.
 */
package com.selberex.ir.ui.outlets.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.outlet.OutletResponse
import com.selberex.ir.network.outlet.OutletCallbackImpl

class OutletRepository {
    val outletCallbackImpl: OutletCallbackImpl =
        OutletCallbackImpl()

    /* get outlets*/
    fun getOutlets(apiCallback: ApiCallback<OutletResponse>) {
        outletCallbackImpl.getOutlets(apiCallback)
    }
}
