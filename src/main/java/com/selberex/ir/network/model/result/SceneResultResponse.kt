package com.selberex.ir.network.model.result

import com.google.gson.annotations.SerializedName

/**
 * success is true once the scene's result is ready; status false means it is still being
 * processed. data is var so a missing one can be filled in with the requested scene.
 */
data class SceneResultResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("status") val status: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") var data: Data? = null
)
