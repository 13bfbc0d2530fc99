/*
 * Top-level response envelope: status code, message, success flag and the outlet list under Data,
 * each left at its default when missing.
 */
package com.selberex.ir.network.model.outlet

import com.google.gson.annotations.SerializedName

class OutletResponse {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("Data")
    val data: OutletDataList? = null

    @SerializedName("message")
    val message: String? = null

    @SerializedName("success")
    val success: Boolean? = null
}
