/*
 * Title taps advance iSelectedCred and rerun setDefault. Reaching credentials.size resets it to
 * -1, so three entries give 1, 2, -1, 0.
 */
package com.selberex.ir.ui.user.login.view

import android.view.View

internal class LoginActivityCredentialsClickListener(
        private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.iSelectedCred++
        activity.setDefault()

        if (activity.iSelectedCred >= activity.credentials.size)
            activity.iSelectedCred = -1
    }

}
