package com.selberex.ir.network.model.user

import com.google.gson.annotations.SerializedName

/**
 * Reply of both email verification and sign up; code tells the known failures apart.
 */
data class SignUpResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null
)
