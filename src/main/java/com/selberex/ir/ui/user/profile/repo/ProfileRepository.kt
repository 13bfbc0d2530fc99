/*
 * Passes profile update requests straight to a lazily created UserApiCallbackImpl, along with the
 * caller's callback.
 */
package com.selberex.ir.ui.user.profile.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.user.UserApiCallbackImpl
import okhttp3.ResponseBody

class ProfileRepository {

    val userApiCallbackImpl by lazy { UserApiCallbackImpl() }

    fun callProfileUpdate(params: Map<String, String>, apiCallback: ApiCallback<ResponseBody>) {
        userApiCallbackImpl.callProfileUpdate(params, apiCallback)
    }

}
