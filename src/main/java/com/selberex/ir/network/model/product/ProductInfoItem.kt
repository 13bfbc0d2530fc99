/*
 * Gson model pairing a product list with its minimum order quantity, each null when absent.
 */
package com.selberex.ir.network.model.product

import com.google.gson.annotations.SerializedName

data class ProductInfoItem(

    @field:SerializedName("Products")
    val products: List<ProductsItem?>? = null,

    @field:SerializedName("MinimumOrderQuantity")
    val minimumOrderQuantity: Int? = null
)
