/*
 * Gson model wrapping the list read from the "ProductInfo" key.
 */
package com.selberex.ir.network.model.product

import com.google.gson.annotations.SerializedName

data class Data(

    @field:SerializedName("ProductInfo")
    val productInfo: List<ProductInfoItem?>? = null
)
