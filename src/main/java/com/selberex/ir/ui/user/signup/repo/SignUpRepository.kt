/*
 * Passes sign-up calls straight on to its own UserApiCallbackImpl and adds no logic. Each view
 * model creates its own repository, and so its own instance.
 */
package com.selberex.ir.ui.user.signup.repo

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.user.SignUpResponse
import com.selberex.ir.network.user.UserApiCallbackImpl

/**
 * signup repository
 */

class SignUpRepository {

    private val userApiCallbackImpl: UserApiCallbackImpl = UserApiCallbackImpl()

    fun callVerifyEmail(email: String, apiCallback: ApiCallback<SignUpResponse>) {
        userApiCallbackImpl.callVerifyEmail(email, apiCallback)
    }

    fun callSignUp(params: Map<String, String>, apiCallback: ApiCallback<SignUpResponse>) {
        userApiCallbackImpl.callSignUp(params, apiCallback)
    }

}
