/*
 * Holds an analysis result parsed by Gson: product lists, assortment, occupancy, rewards, uploaded
 * image URLs and a numeric status code that getSmiley maps to an OUTLET_STATUS face.
 */
package com.selberex.ir.network.model.cooler

import com.selberex.ir.utils.Constants.OUTLET_STATUS
import com.google.gson.annotations.SerializedName

/**
 * The JSON key for uploadedImages is spelled UploadeImages, and the property name does not change
 * the key that is read.
 */
data class ResultData(
    @SerializedName("AvailableProducts") val availableProducts: List<MissingAvailItem>? = null,
    @SerializedName("Assortment") val assortment: Assortment? = null,
    @SerializedName("ResultStatus") val resultStatus: String? = null,
    @SerializedName("ResultStatusCode") val resultStatusCode: Int = 1,
    @SerializedName("Occupancy") val occupancy: Occupancy? = null,
    @SerializedName("MissingGold") val missingGold: List<MissingAvailItem>? = null,
    @SerializedName("UploadeImages") val uploadedImages: List<String>? = null,
    @SerializedName("EarnedReward") val earnedReward: Double = 0.0,
    @SerializedName("TotalRewards") val totalRewards: Double = 0.0,
    @SerializedName("ResultDate") val resultDate: String? = null
) {
    /**
     * Checks HAPPY's code, then NATURAL's, and any other code becomes SAD; a missing code keeps
     * the default 1 and is matched the same way.
     */
    fun getSmiley(): OUTLET_STATUS =
        if (resultStatusCode == OUTLET_STATUS.HAPPY.code) OUTLET_STATUS.HAPPY
        else if (resultStatusCode == OUTLET_STATUS.NATURAL.code) OUTLET_STATUS.NATURAL else OUTLET_STATUS.SAD
}
