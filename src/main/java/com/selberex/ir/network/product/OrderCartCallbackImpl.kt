/*
 * Wraps the product and place-order endpoints, passing each request's Observable and the caller's
 * callback to the shared ApiClient.
 */
package com.selberex.ir.network.product

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.model.product.PlacedOrderResponse
import com.selberex.ir.network.model.product.ProductResponse

class OrderCartCallbackImpl {
    private var apiClient: ApiClient? = ApiClient.instance
    private var productApiInterface: OrderCartApiInterface? = null

    init {
        // Unlike the outlet wrapper, no base URL is set here, so the service depends on whatever
        // state ApiClient already holds; a null instance leaves the interface null.
        productApiInterface = apiClient?.createService(OrderCartApiInterface::class.java)
    }

    fun getOutletProducts(
        params: Map<String, String>,
        apiCallback: ApiCallback<ProductResponse>
    ) {
        val call = productApiInterface?.getOutletProducts(params)
        apiClient?.addObserver(call, apiCallback)
    }

    fun callPlaceOrder(params: Map<String, Any>, apiCallback: ApiCallback<PlacedOrderResponse>) {
        val call = productApiInterface?.callPlaceOrder(params)
        apiClient?.addObserver(call, apiCallback)
    }
}
