package com.selberex.ir.network.model.user

import com.google.gson.annotations.SerializedName

/**
 * Login reply: the user's details sit next to success, code and message. Numbers default to 0 when
 * a key is absent.
 */
data class LoginResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("UserId") val userId: Int = 0,
    @SerializedName("FirstName") val firstName: String? = null,
    @SerializedName("LastName") val lastName: String? = null,
    @SerializedName("ProfilePicURL") val profilePicURL: String? = null,
    @SerializedName("TotalRewardBalance") val totalRewardBalance: Float = 0f,
    @SerializedName("TotalEarnedRewards") val totalEarnedRewards: Float = 0f,
    @SerializedName("authToken") val authToken: String? = null,
    @SerializedName("AccountToken") val accountToken: String? = null,
    @SerializedName("MinimumOrderQuantity") val minimumOrderQuantity: Int = 0,
    @SerializedName("PeriodDate") val periodDate: String? = null,
    @SerializedName("PeriodReward") val periodReward: String? = null,
    @SerializedName("RewardURL") val rewardURL: String? = null
)
