package com.selberex.ir.network.model.result

import com.google.gson.annotations.SerializedName

/**
 * The scene a result answers for.
 */
data class Data(
    @SerializedName("sceneUid") var sceneUid: String? = null
)
