/*
 * Product entry that Gson fills from JSON and that can be passed between Android components as a
 * Parcelable. Its raw group string is turned into a GROUP value only when asked.
 */
package com.selberex.ir.network.model.cooler

import android.os.Parcelable

import com.selberex.ir.utils.Constants.GROUP
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MissingAvailItem(
    @SerializedName("Group") val group: String? = null, //GOLD,SILVER,PLATINUM
    @SerializedName("ProductName") val productName: String? = null,
    @SerializedName("ProductImageUrl") val productImageUrl: String? = null,
    @SerializedName("Count") val count: Int = 0,
    @SerializedName("SKU") val sKU: String? = null,
    var quantity: Int = 0
) : Parcelable {

    /**
     * Compares the raw string with the GOLD and SILVER group strings; any other value, null
     * included, falls back to PLATINUM.
     */
    fun getProductGroupEnum(): GROUP = if (group == GROUP.GOLD.group) GROUP.GOLD else if (group == GROUP.SILVER.group) GROUP.SILVER else GROUP.PLATINUM

}
