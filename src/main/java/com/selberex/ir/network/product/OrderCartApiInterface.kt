/*
 * Declares form-encoded POST endpoints for an outlet's products and for placing an order.
 */
package com.selberex.ir.network.product

import com.selberex.ir.network.model.product.PlacedOrderResponse
import com.selberex.ir.network.model.product.ProductResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OrderCartApiInterface {
    @FormUrlEncoded
    @POST("controllers/iRApi/get/Product")
    fun getOutletProducts(@FieldMap params: Map<String, String>): Observable<Response<ProductResponse>>

    @FormUrlEncoded
    @POST("controllers/iRApi/get/PlaceOrder")
    fun callPlaceOrder(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Response<PlacedOrderResponse>>
}
