/*
 * Sends a login request through the repository and turns the callback result into LiveData. A
 * successful body is saved to preferences and then posted on loginResponse, while every failure
 * becomes a user-facing string on message.
 */
package com.selberex.ir.ui.user.login.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.ui.user.login.repo.LoginRepository
import com.ps.storiesApp.utils.extentions.showException

import retrofit2.Response

class LoginViewModel(val app: Application) : AndroidViewModel(app) {
    /**
     * Set only after the preferences are written, so observers can read the stored values.
     */
    val loginResponse = MutableLiveData<LoginResponse>()
    val message = MutableLiveData<String>()
    private val loginRepository = LoginRepository()

    fun callLogin(email: String, password: String) {

        loginRepository.callLogin(email, password, object : ApiCallback<LoginResponse> {
            override fun onResponse(response: Response<LoginResponse>) {
                // Any other status, including a non-200 success code, gets the generic server
                // error.
                if (response.code() == 200 && response.isSuccessful) {
                    val loginResponseData = response.body()
                    // A null body fails this test and, unless a known code matches null, ends with
                    // an empty message.
                    if (loginResponseData?.success == true) {
                        loginRepository.updateLoginPreference(email, password, loginResponseData)
                        loginResponse.value = loginResponseData
                    } else if (loginResponseData?.code == ApiConstants.KnownErrorCodes.NOT_MATCH) {
                        message.value = app.getString(R.string.msg_password_not_match)
                    } else if (loginResponseData?.code == ApiConstants.KnownErrorCodes.EMAIL_NOT_EXISTS) {
                        message.value = app.getString(R.string.msg_email_not_exits)
                    } else {
                        message.value = loginResponseData?.message ?: ""
                    }
                } else {
                    message.value = app.getString(R.string.msg_server_error)
                }
            }

            override fun onError(t: Throwable) {
                t.showException()
                // Posts null when ApiClient has no instance.
                message.value = ApiClient.instance?.getErrorMessage(t)
            }

            override fun onComplete() {
            }
        })

    }

    suspend fun hasPendingSceneImages(): Boolean = loginRepository.hasPendingSceneImages()

}
