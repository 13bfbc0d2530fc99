/*
 * Gson model of one product entry, with nullable server fields.
 */
package com.selberex.ir.network.model.product

import com.google.gson.annotations.SerializedName

/**
 * Only quantity is mutable and has no SerializedName, so Gson matches it by its field name, and it
 * starts at 0.
 */
data class ProductsItem(
    @SerializedName("Group") val group: String? = null,
    @SerializedName("ProductOrderId") val productOrderId: Int? = null,
    @SerializedName("ProductName") val productName: String? = null,
    @SerializedName("ProductImage") val productImage: String? = null,
    @SerializedName("ProductId") val productId: Int? = null,
    @SerializedName("SKU") val sKU: String? = null,
    var quantity: Int = 0 // 用于跟踪产品数量
)
