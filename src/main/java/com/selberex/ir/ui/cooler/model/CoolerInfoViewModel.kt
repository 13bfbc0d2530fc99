/*
 * Fetches cooler details for one outlet and cooler and exposes the outcome through LiveData fields
 * that a view observes. getCoolerInfo adds the stored auth token to the parameters and passes a
 * callback to the repository. That callback sets coolerInfoResponse on success, unauthorized and
 * message on an expired session, and only message on any other failure.
 */
package com.selberex.ir.ui.cooler.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.model.cooler.PictureOfSuccess
import com.selberex.ir.network.model.cooler.ResultData
import com.selberex.ir.ui.outlets.repo.CoolerInfoRepository
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.showException
import retrofit2.Response

class CoolerInfoViewModel(private val app: Application) : AndroidViewModel(app) {

    private val coolerInfoRepository = CoolerInfoRepository()

    val POSResponse = MutableLiveData<PictureOfSuccess>()
    val BRResponse = MutableLiveData<ResultData>()
    val LRResponse = MutableLiveData<ResultData>()
    /**
     * Only ever set to true here.
     */
    val unauthorized = MutableLiveData<Boolean>()
    val coolerInfoResponse = MutableLiveData<CoolerInfoResponse>()
    val message = MutableLiveData<String>()


    fun getCoolerInfo(outletId: String, coolerId: String) {

        val params = HashMap<String, String>()
        params["OutletId"] = outletId
        params["CoolerId"] = coolerId
        // If the app instance, its preference store or the stored token is absent, the token is
        // empty and the request is still sent.
        params["authToken"] = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""

        coolerInfoRepository.getCoolerInfo(params, object : ApiCallback<CoolerInfoResponse> {
            override fun onError(t: Throwable) {
                t.showException()
                message.value = ApiClient.instance?.getErrorMessage(t)

            }

            override fun onResponse(response: Response<CoolerInfoResponse>) {

                // Both checks must pass, so another success code such as 204 still lands on the
                // generic server-error message.
                if (response.code() == 200 && response.isSuccessful) {
                    coolerInfoResponse.value = response.body()
                } else if (response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) {
                    unauthorized.value = true
                    // A null body gives an empty message, not null.
                    message.value = response.body()?.message ?: ""
                } else {
                    message.value = app.getString(R.string.msg_server_error)
                }
            }

            override fun onComplete() {

            }
        })

    }

}
