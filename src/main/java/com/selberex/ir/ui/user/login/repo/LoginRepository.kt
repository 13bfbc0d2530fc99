/*
 * Wraps the login network call and saves a successful login into the app preferences through the
 * put*Pref helpers. The saved data covers profile, credentials, reward totals, tokens and reward
 * period. It also checks the app database for pending scene images. All access goes through
 * App.instance, so a missing instance, preference store or database makes writes do nothing and
 * the check return false.
 */
package com.selberex.ir.ui.user.login.repo

import android.support.annotation.WorkerThread

import com.selberex.ir.App
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.network.user.UserApiCallbackImpl
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.putFloatPref
import com.selberex.ir.utils.putIntPref
import com.selberex.ir.utils.putStringPref

class LoginRepository {

    private val userApiCallbackImpl = UserApiCallbackImpl()

    /**
     * Passes the callback through unchanged, so the caller handles response, error and completion.
     */
    fun callLogin(email: String, password: String, apiCallback: ApiCallback<LoginResponse>) {
        userApiCallbackImpl.callLogin(email, password, apiCallback)
    }

    /**
     * The view model calls this only after a response with success true. Every write is skipped
     * when App.instance or its preference store is null.
     */
    fun updateLoginPreference(email: String, password: String, loginResponseData: LoginResponse) {

        with(App.instance?.preference) {
            this?.putIntPref(PREF_KEY.USER_ID, loginResponseData.userId)
            this?.putStringPref(PREF_KEY.FIRST_NAME, loginResponseData.firstName)
            this?.putStringPref(PREF_KEY.LAST_NAME, loginResponseData.lastName)
            this?.putStringPref(PREF_KEY.EMAIL, email)
            this?.putStringPref(PREF_KEY.PASSWORD, password)
            this?.putStringPref(PREF_KEY.PROFILE_PIC_URL, loginResponseData.profilePicURL)
            this?.putFloatPref(PREF_KEY.TOTAL_REWARD_BALANCE, loginResponseData.totalRewardBalance)
            this?.putFloatPref(PREF_KEY.TOTAL_EARNED_REWARDS, loginResponseData.totalEarnedRewards)
            this?.putStringPref(PREF_KEY.AUTH_TOKEN, loginResponseData.authToken)
            this?.putStringPref(PREF_KEY.ACCOUNT_TOKEN, loginResponseData.accountToken)
            this?.putIntPref(
                PREF_KEY.MINIMUM_ORDER_QUANTITY,
                loginResponseData.minimumOrderQuantity
            )

        }
        // Adds the period date, period reward and reward URL. The tokens and minimum order
        // quantity are written again with the same values, so they end as in the first block.
        with(App.instance?.preference) {
            this?.putStringPref(PREF_KEY.AUTH_TOKEN, loginResponseData.authToken)
            this?.putStringPref(PREF_KEY.ACCOUNT_TOKEN, loginResponseData.accountToken)
            this?.putIntPref(
                PREF_KEY.MINIMUM_ORDER_QUANTITY,
                loginResponseData.minimumOrderQuantity
            )
            this?.putStringPref(PREF_KEY.PERIOD_DATE, loginResponseData.periodDate)
            this?.putStringPref(
                PREF_KEY.PERIOD_REWARD,
                loginResponseData.periodReward
            )
            this?.putStringPref(PREF_KEY.REWARD_URL, loginResponseData.rewardURL)
        }
    }

    @WorkerThread
    fun hasPendingSceneImages(): Boolean {
       // Elvis binds tighter than >, so this reads (value ?: 0) > 0. A null anywhere in the chain
       // gives 0 and thus false, and a value of 3 gives true.
       return App.instance?.database?.sceneImageDao?.getSceneImageData(0) ?: 0 > 0

    }
}
