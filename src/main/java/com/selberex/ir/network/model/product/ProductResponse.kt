/*
 * Top-level product reply whose data nests ProductInfoItem lists, each holding ProductsItem
 * entries.
 */
package com.selberex.ir.network.model.product

import com.google.gson.annotations.SerializedName

data class ProductResponse(
	@SerializedName("success") val success: Boolean? = null,
	@SerializedName("Data") val data: Data? = null,
	@SerializedName("message") val message: String? = null
)
