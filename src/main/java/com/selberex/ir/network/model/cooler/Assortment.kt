package com.selberex.ir.network.model.cooler

import com.google.gson.annotations.SerializedName

/**
 * Earned and total assortment rewards
 */
data class Assortment(
    @SerializedName("EarnedReward")
    val earnedReward: Double = 0.0,
    @SerializedName("TotalRewards")
    val totalRewards: Double = 0.0
)
