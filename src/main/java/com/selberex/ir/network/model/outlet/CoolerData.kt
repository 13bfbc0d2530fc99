/*
 * Holds one cooler's data, filled by Gson through the SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same eight fields in the same order. COOLER_STATUS turns the numeric status code into display
 * resources.
 */
package com.selberex.ir.network.model.outlet

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.selberex.ir.R
import com.google.gson.annotations.SerializedName

data class CoolerData(
    @SerializedName("CoolerImage")
    val coolerImage: String? = null,
    @SerializedName("CoolerStatus")
    var coolerStatus: String? = null,
    @SerializedName("CoolerStatusCode")
    var coolerStatusCode: Int = COOLER_STATUS.PHOTO_NEEDED.code,
    @SerializedName("CoolerCode")
    var coolerCode: String? = null,
    @SerializedName("CoolerId")
    val coolerId: Int? = null,
    @SerializedName("CoolerName")
    val coolerName: String? = null,
    @SerializedName("RemainingRewards")
    val remainingRewards: Double = 0.0,
    @SerializedName("TotalReward")
    val totalReward: Double = 0.0
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; coolerId goes through readValue so a
     * null id survives, and the rewards are cast back from boxed Double.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as? Int,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double,
        source.readValue(Double::class.java.classLoader) as Double
    )

    /**
     * Each status pairs its numeric code with the string, color, icon and background resources
     * used to show it.
     */
    enum class COOLER_STATUS(
        @StringRes val status: Int,
        val code: Int,
        @ColorRes val color: Int,
        @DrawableRes val image: Int,
        @DrawableRes val background: Int
    ) {
        PHOTO_NEEDED(R.string.status_photo_needed, 1, R.color.red, R.mipmap.ic_camera, R.drawable.drawable_rewards_amount_red),
        IMPROVE(R.string.status_improve, 2, R.color.gold, R.mipmap.ic_improve, R.drawable.drawable_rewards_amount_gold),
        GREAT(R.string.status_great, 3, R.color.green, R.mipmap.ic_great, R.drawable.drawable_rewards_amount_green)
    }

    /**
     * Code 1 gives PHOTO_NEEDED and 2 gives IMPROVE; any other value, such as 0 or 7, falls to
     * GREAT.
     */
    fun getCoolerStatusEnum(): COOLER_STATUS {
        return when (coolerStatusCode) {
            COOLER_STATUS.PHOTO_NEEDED.code -> COOLER_STATUS.PHOTO_NEEDED
            COOLER_STATUS.IMPROVE.code -> COOLER_STATUS.IMPROVE
            else -> COOLER_STATUS.GREAT
        }
    }

    companion object CREATOR : Parcelable.Creator<CoolerData> {
        override fun createFromParcel(source: Parcel): CoolerData = CoolerData(source)
        override fun newArray(size: Int): Array<CoolerData?> = arrayOfNulls(size)
    }

    // Identity is decided by cooler code, then scene UUID, then cooler id.
    override fun equals(other: Any?): Boolean {

        if (other == null) {
            return false
        }

        if (other !is CoolerData) {
            return false
        }

        // Codes count only when both are non-null, so cooler code A against a cooler with no code
        // is judged by scene UUID; if either UUID is missing too, ids decide, and two null ids
        // compare equal.
        val isCoolerCodeSame = if (other.coolerCode != null && coolerCode != null) {
            other.coolerCode == coolerCode
        } else {
            if (other.sceneUUID != null && sceneUUID != null) {
                other.sceneUUID == sceneUUID
            } else {
                other.coolerId == coolerId
            }
        }

        return isCoolerCodeSame
    }

    /**
     * Hash comes from coolerCode alone and is 0 when it is null.
     */
    override fun hashCode(): Int = coolerCode?.hashCode() ?: 0

    /**
     * Declared outside the constructor, so neither field is part of copy or toString, and neither
     * is written to the parcel; both are null after unparceling.
     */
    var uploadStatus: String? = null
    var sceneUUID: String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(coolerImage)
        writeString(coolerStatus)
        writeInt(coolerStatusCode)
        writeString(coolerCode)
        writeValue(coolerId)
        writeString(coolerName)
        writeValue(remainingRewards)
        writeValue(totalReward)
    }
}
