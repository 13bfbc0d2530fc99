/*
 * Pairs a picture URL and name with the products it lists, read by Gson and Parcelable together
 * with its MissingAvailItem entries; note the lowercase availableProduct key.
 */
package com.selberex.ir.network.model.cooler

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PictureOfSuccess(
    @SerializedName("PictureOfSuccessUrl") val pictureOfSuccessUrl: String? = null,
    @SerializedName("PictureOfSuccessName") val pictureOfSuccessName: String? = null,
    @SerializedName("availableProduct") val availableProduct: List<MissingAvailItem>? = null
) : Parcelable
