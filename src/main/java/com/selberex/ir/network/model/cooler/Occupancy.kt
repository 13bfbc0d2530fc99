/*
 * Holds occupancy status and reward amounts parsed by Gson; rewards default to 0.0 when absent.
 */
package com.selberex.ir.network.model.cooler

import com.google.gson.annotations.SerializedName

data class Occupancy(
    @SerializedName("Status") val status: String? = null,
    @SerializedName("EarnedReward") val earnedReward: Double = 0.0,
    @SerializedName("TotalRewards") val totalRewards: Double = 0.0
)
