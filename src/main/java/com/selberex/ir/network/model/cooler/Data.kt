/*
 * Carries the response payload: the last and best results, plus the name and URL of a success
 * picture, all nullable.
 */
package com.selberex.ir.network.model.cooler

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("lastResult") val lastResult: ResultData? = null,
    @SerializedName("PictureOfSuccessName") val pictureOfSuccessName: String? = null,
    @SerializedName("PictureOfSuccessUrl") val pictureOfSuccessUrl: String? = null,
    @SerializedName("bestResult") val bestResult: ResultData? = null
)
