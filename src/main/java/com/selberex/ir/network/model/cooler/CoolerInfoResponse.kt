/*
 * Holds a cooler-info response envelope that Gson fills from the JSON keys data, success, message
 * and code.
 */
package com.selberex.ir.network.model.cooler

import com.google.gson.annotations.SerializedName

data class CoolerInfoResponse(
    @SerializedName("data") val data: Data? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("code") val code: Int = 0
)
