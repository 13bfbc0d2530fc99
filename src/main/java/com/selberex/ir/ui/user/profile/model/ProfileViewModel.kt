/*
 * Sends a profile update through ProfileRepository and turns the reply into two LiveData values
 * for the screen. callUserProfile builds a parameter map from the four form values plus the stored
 * auth token and language code. The callback then posts results: a 200 reply with a body posts the
 * server's "success" flag to profileResponse and an alert text to message. A network error, or any
 * other status except SESSION_EXPIRED, posts only a message. A session-expired status or an empty
 * body posts nothing.
 */
package com.selberex.ir.ui.user.profile.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.ui.user.profile.repo.ProfileRepository
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLanguage
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.showException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.util.HashMap
import java.util.Locale

class ProfileViewModel(val app: Application) : AndroidViewModel(app) {

    /**
     * Set only after a 200 reply with a body has been parsed, so an error never reaches profile
     * observers.
     */
    val profileResponse = MutableLiveData<Boolean>()

    /**
     * Holds every alert text for the screen. It can be null when ApiClient.instance is null.
     */
    val message = MutableLiveData<String>()

    fun callUserProfile(
        firstName: String,
        lastName: String,
        oldPassword: String,
        newPassword: String
    ) {
        val params: MutableMap<String, String> = HashMap()
        // If the app instance or its preferences are missing, the token is sent as an empty
        // string.
        params["authToken"] = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        params["firstName"] = firstName
        params["lastName"] = lastName
        params["oldpassword"] = oldPassword
        params["newpassword"] = newPassword
        // Falls back to English ("en") when no stored language can be read.
        params["languageCode"] = App.instance?.preference?.getLanguage() ?: Locale.ENGLISH.language

        ProfileRepository().callProfileUpdate(params, object : ApiCallback<ResponseBody> {
            override fun onError(t: Throwable) {
                t.showException()
                // Only message is set here, so the fragment dismisses its progress through the
                // message observer.
                message.value = ApiClient.instance?.getErrorMessage(t)
            }

            override fun onResponse(response: Response<ResponseBody>) {
                var resultMessage: String
                val errorStr: String

                if (response.code() == 200 && response.isSuccessful) {
                    // The body is read into a string once and is not read again.
                    val responseData = response.body()?.string()
                    if (null != responseData) {
                        val jsonObj = JSONObject(responseData)
                        // The JSONObject constructor and getBoolean throw if the body is not JSON
                        // or has no boolean "success".
                        val isSuccess = jsonObj.getBoolean("success")
                        // optInt returns 0 when "code" is absent.
                        val errorCode = jsonObj.optInt("code")
                        // A code of NOT_MATCH gives the password message; any other failure gives the
                        // server's message, and only success gives the updated message.
                        resultMessage = if (errorCode == ApiConstants.KnownErrorCodes.NOT_MATCH) {
                            app.getString(R.string.msg_password_not_match)
                        } else if (isSuccess) {
                            app.getString(R.string.msg_profile_updated)
                        } else {
                            jsonObj.optString("message", app.getString(R.string.msg_server_error))
                        }

                        // The flag is posted before the message, so the fragment stores names
                        // before it shows the alert.
                        profileResponse.value = isSuccess
                        message.value = resultMessage
                    }
                } else if (response.code() != ApiConstants.KnownErrorCodes.SESSION_EXPIRED) {
                    // Unauthorised responses are left without a message
                    errorStr = app.getString(R.string.msg_server_error)
                    message.value = errorStr
                }
            }

            override fun onComplete() {

            }
        })
    }

}
