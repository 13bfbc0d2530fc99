/*
 * Gson model of an order-placement reply, holding a success flag, a message and an integer order
 * id.
 */
package com.selberex.ir.network.model.product

import com.google.gson.annotations.SerializedName

data class PlacedOrderResponse(

    @field:SerializedName("success")
    val success: Boolean? = null,

    @field:SerializedName("message")
    val message: String? = null,

    @field:SerializedName("OrderId")
    val orderId: Int? = null
)
