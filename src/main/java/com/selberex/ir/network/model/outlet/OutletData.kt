/*
 * Represents one outlet as an expandable list group whose children are CoolerData items, carrying
 * reward totals, an image and a status code read by Gson. outletStatusEnum maps the code to
 * Constants.OUTLET_STATUS.
 */
package com.selberex.ir.network.model.outlet

import com.selberex.ir.network.model.cooler.PictureOfSuccess
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableGroup
import com.google.gson.annotations.SerializedName

class OutletData : ExpandableGroup<CoolerData>() {
    @SerializedName("OutletImage")
    val outletImage: String? = null

    /**
     * Stays 1 when the response has no OutletStatusCode, because Gson builds the object through
     * the no-arg constructor and sets only the keys present.
     */
    @SerializedName("OutletStatusCode")
    val outletStatusCode: Int = 1

    @SerializedName("TotalRewards")
    val totalRewards: Double = 0.0

    @SerializedName("EarnedRewards")
    val earnedRewards: Double = 0.0

    @SerializedName("RemainingRewards")
    val remainingRewards: Double = 0.0

    @SerializedName("PictureOfSuccess")
    var pictureOfSuccess: PictureOfSuccess?  = null
    /**
     * Second identity check in equals, used when either outletCode is missing.
     */
    var sessionUUID: String? = null

    val outletStatusEnum: Constants.OUTLET_STATUS
        get() = when (outletStatusCode) {
            Constants.OUTLET_STATUS.HAPPY.code -> Constants.OUTLET_STATUS.HAPPY
            Constants.OUTLET_STATUS.NATURAL.code -> Constants.OUTLET_STATUS.NATURAL
            else -> Constants.OUTLET_STATUS.SAD
        }

    // Identity is decided by outlet code, then session UUID, then outlet id.
    override fun equals(other: Any?): Boolean {

        if (other == null) {
            return false
        }

        if (other !is OutletData) {
            return false
        }

        // Outlet codes are compared only when both are non-null; otherwise both session UUIDs must
        // be present to decide, and failing that outletId alone decides.
        val isOutletCodeSame = if (other.outletCode != null && outletCode != null) {
            other.outletCode == outletCode
        } else {
            if (other.sessionUUID != null && sessionUUID != null) {
                other.sessionUUID == sessionUUID
            } else {
                other.outletId == outletId
            }
        }

        return isOutletCodeSame
    }
}
