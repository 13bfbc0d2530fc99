/*
 * Sends the second sign-up step to the server and turns the reply into LiveData updates for the
 * screen to observe. callSignUp packs the four fields into a map and hands it, with a callback, to
 * SignUpRepository. The callback fills signUpResponse only when the reply is a 200 whose body
 * reports success, and puts a text into message in every other case shown.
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

class SignUpStep2ViewModel
(val app: Application) : AndroidViewModel(app) {

    // Holds the body of the last successful sign-up and is only set when its success flag is true.
    val signUpResponse = MutableLiveData<SignUpResponse>()
    // Text for the user: the client's error text for a thrown error, the server's own message for
    // a refused body, or the generic server-error string.
    val message = MutableLiveData<String>()
    private val signUpRepo: SignUpRepository = SignUpRepository()

    fun callSignUp(email: String, firstName: String, lastName: String, password: String) {

        val params = HashMap<String, String>()
        params["email"] = email
        params["firstName"] = firstName
        params["lastName"] = lastName
        params["password"] = password

        signUpRepo.callSignUp(params, object : ApiCallback<SignUpResponse> {
            override fun onComplete() {

            }

            override fun onError(t: Throwable) {
                t.showException()
                // If ApiClient.instance is null, message is set to null.
                message.value = ApiClient.instance?.getErrorMessage(t)
            }

            override fun onResponse(response: Response<SignUpResponse>) {
                // Only a 200 counts, so another 2xx such as 201 still gets the generic
                // server-error text.
                if (response.code() == 200 && response.isSuccessful) {
                    val signUpResponseApi = response.body()
                    // A null body also takes the else branch, because null?.success is not true.
                    // For example, a 200 with no body sets message to an empty string.
                    if (signUpResponseApi?.success == true) {
                        signUpResponse.value = signUpResponseApi
                    } else {
                        message.value = signUpResponseApi?.message ?: ""
                    }
                } else {
                    message.value = app.getString(R.string.msg_server_error)
                }
            }
        })

    }


}
