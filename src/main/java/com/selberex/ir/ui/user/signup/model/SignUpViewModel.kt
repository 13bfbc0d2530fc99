/*
 * Checks an email with the server for the first sign-up step and publishes the reply through
 * LiveData. callVerifyEmail hands the email and a callback to SignUpRepository. Any 200 reply with
 * a body goes to signUpResponse whatever its success flag, so the observer decides what a refusal
 * means. Thrown errors and other replies put a text into message.
 */
package com.selberex.ir.ui.user.signup.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.model.user.SignUpResponse
import com.selberex.ir.ui.user.signup.repo.SignUpRepository
import com.ps.storiesApp.utils.extentions.showException
import retrofit2.Response

class SignUpViewModel
(val app: Application) : AndroidViewModel(app) {

    val signUpResponse = MutableLiveData<SignUpResponse>()
    val message = MutableLiveData<String>()
    private val signUpRepo: SignUpRepository = SignUpRepository()

    fun callVerifyEmail(email: String) {

        signUpRepo.callVerifyEmail(email, object : ApiCallback<SignUpResponse> {
            override fun onComplete() {

            }

            override fun onError(t: Throwable) {
                t.showException()
                // If ApiClient.instance is null, message is set to null.
                message.value = ApiClient.instance?.getErrorMessage(t)
            }

            override fun onResponse(response: Response<SignUpResponse>) {
                if (response.code() == 200 && response.isSuccessful && response.body() != null) {
                    // An unsuccessful body is posted here too, unlike in step 2, because its code
                    // tells the screen which alert to show.
                    signUpResponse.value = response.body()
                } else {
                    message.value = app.getString(R.string.msg_server_error)
                }
            }
        })
    }


}
