/*
 * Places an order for the items in a cart. It checks the total quantity against a minimum read
 * from preferences, then builds a request from the outlet code, the stored auth token and a JSON
 * array of SKU and count pairs. The request is passed to the repository. Results come back only
 * through LiveData: message carries validation and error text, placeOrderResponse carries a
 * successful body, and unauthorized signals an expired session.
 */
package com.selberex.ir.ui.cart.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.selberex.ir.network.model.product.PlacedOrderResponse
import com.selberex.ir.ui.cart.repo.OrderCartRepository
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getIntPref
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.showException
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class OrderCartViewModel(val app:Application) : AndroidViewModel(app) {
    val message = MutableLiveData<String>()
    private val orderCartRepo = OrderCartRepository()

    private var placeOrderResponse = MutableLiveData<PlacedOrderResponse>()
    val unauthorized = MutableLiveData<Boolean>()


    /**
     * A null or empty list returns without posting any message.
     */
    fun placeOrder(
        outletCode: String,
        availableProduct: List<MissingAvailItem>?
    ) {
        if ((availableProduct?.size ?: 0) > 0) {
            val productListArr = JSONArray()
            // The total includes every item, but only items with a positive quantity go into the
            // array. Quantities 2, 0 and 3 give a total of 5 and two products.
            var quantity = 0
            if (availableProduct != null) {
                for (item in availableProduct) {
                    quantity += item.quantity
                    if (item.quantity > 0) {
                        val productDataObj = JSONObject()
                        productDataObj.put("SKU", item.sKU)
                        productDataObj.put("Count", item.quantity)
                        productListArr.put(productDataObj)
                    }
                }
            }

            // The minimum defaults to 0 when it is not stored. With a minimum of 6 and a total of
            // 5, the formatted minimum-order message is posted and nothing is sent.
            if (quantity < getMinimumQuantity()) {
                message.value = app.getString(R.string.msg_min_order,getMinimumQuantity())
            } else {


                val hashMap = HashMap<String, Any>()
                hashMap["OutletCode"] = outletCode
                // A missing token is sent as an empty string.
                hashMap["authToken"] = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
                hashMap["Products"] = productListArr


                orderCartRepo.callPlaceOrder(hashMap, object : ApiCallback<PlacedOrderResponse> {
                    override fun onComplete() {

                    }

                    override fun onError(throwable: Throwable) {
                        throwable.showException()
                        // Shows the text from ApiClient, or an empty string if there is no client.
                        message.value = ApiClient.instance?.getErrorMessage(throwable) ?: ""
                    }

                    override fun onResponse(response: Response<PlacedOrderResponse>) {
                        val body = response.body()
                        // Success needs HTTP 200 and a body whose success flag is true. Otherwise
                        // the body's message is shown.
                        if (response.code() == 200 && response.isSuccessful) {
                            if (body?.success == true) {

                                placeOrderResponse.value = body
                            } else {
                                message.value = body?.message ?: ""
                            }
                        } else if (response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) {
                            unauthorized.value = true
                            message.value = response.body()?.message ?: ""
                        } else {
                            message.value = body?.message ?: ""
                        }


                    }
                })

            }

        }
    }


    /**
     * Returns the mutable LiveData itself, so callers can also set values on it.
     */
    fun getPlaceOrderResponse(): MutableLiveData<PlacedOrderResponse> {
        return placeOrderResponse
    }

    fun getMinimumQuantity(): Int {
        return App.instance?.preference?.getIntPref(PREF_KEY.MINIMUM_ORDER_QUANTITY, 0) ?: 0
    }

}
