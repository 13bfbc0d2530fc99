/*
 * Forwards the cart's two requests, loading an outlet's products and placing an order, unchanged
 * to one lazily created OrderCartCallbackImpl. The caller's ApiCallback receives each result, and
 * the repository keeps no state of its own.
 */
package com.selberex.ir.ui.cart.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.product.PlacedOrderResponse
import com.selberex.ir.network.model.product.ProductResponse
import com.selberex.ir.network.product.OrderCartCallbackImpl

class OrderCartRepository {
    private val productCallbackImpl: OrderCartCallbackImpl by lazy {
        OrderCartCallbackImpl()
    }

    fun getOutletProducts(
        params: Map<String, String>,
        apiCallback: ApiCallback<ProductResponse>
    ) {
        productCallbackImpl.getOutletProducts(params, apiCallback)
    }


    fun callPlaceOrder(
        params: Map<String, Any>,
        apiCallback: ApiCallback<PlacedOrderResponse>
    ) {
        productCallbackImpl.callPlaceOrder(params, apiCallback)
    }
}
