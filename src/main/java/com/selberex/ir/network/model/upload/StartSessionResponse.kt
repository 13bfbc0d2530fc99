package com.selberex.ir.network.model.upload

import com.google.gson.annotations.SerializedName

/**
 * Reply of every upload step except the result check. code carries UUID_EXIST for a repeated id.
 */
data class StartSessionResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("code") val code: Int = 0
)
