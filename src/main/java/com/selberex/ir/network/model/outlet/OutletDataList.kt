/*
 * Wraps the JSON Outlets array; outlets stays null when absent.
 */
package com.selberex.ir.network.model.outlet

import com.google.gson.annotations.SerializedName

data class OutletDataList(@SerializedName("Outlets")
                          val outlets: List<OutletData>? = null)
