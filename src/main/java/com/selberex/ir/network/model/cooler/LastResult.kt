/*
 * Models one result read from JSON by Gson: product lists, assortment, occupancy, rewards,
 * uploaded image references and a date string, plus a status code that the smiley property turns
 * into an outlet status.
 */
package com.selberex.ir.network.model.cooler

import com.selberex.ir.utils.Constants
import com.google.gson.annotations.SerializedName

/**
 * Result details with products, assortment, occupancy and rewards
 */
data class LastResult(
    @SerializedName("AvailableProducts")
    val availableProducts: List<MissingAvailItem>? = null,

    @SerializedName("Assortment")
    val assortment: Assortment? = null,

    @SerializedName("ResultStatus")
    val resultStatus: String? = null,

    @SerializedName("ResultStatusCode")
    val resultStatusCode: Int = 1,

    @SerializedName("Occupancy")
    val occupancy: Occupancy? = null,

    @SerializedName("MissingGold")
    val missingGold: List<MissingAvailItem>? = null,

    @SerializedName("UploadeImages")
    val uploadedImages: List<String>? = null,

    @SerializedName("EarnedReward")
    val earnedReward: Double = 0.0,

    @SerializedName("TotalRewards")
    val totalRewards: Double = 0.0,

    @SerializedName("ResultDate")
    val resultDate: String? = null
){
    // maps the status code to an outlet status; unknown codes are SAD
    val smiley: Constants.OUTLET_STATUS
        get() {
            // With the default status code 1, smiley returns whichever of these constants has code
            // 1, or SAD if neither does.
            return if (resultStatusCode == Constants.OUTLET_STATUS.HAPPY.code)
                Constants.OUTLET_STATUS.HAPPY
            else if (resultStatusCode == Constants.OUTLET_STATUS.NATURAL.code)
                // Reached only when the code differs from HAPPY's code but equals NATURAL's.
                Constants.OUTLET_STATUS.NATURAL
            else
                Constants.OUTLET_STATUS.SAD
        }
}
