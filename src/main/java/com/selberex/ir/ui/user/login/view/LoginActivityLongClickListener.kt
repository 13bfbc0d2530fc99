/*
 * Long-pressing the title toggles the stored server type. Development becomes QA, and any other
 * value, including none, becomes development. Each branch shows a toast naming the choice and ends
 * the process 3500 ms later.
 */
package com.selberex.ir.ui.user.login.view

import android.view.View

import com.selberex.ir.App
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.getServerType
import com.selberex.ir.utils.setServerType
import com.ps.storiesApp.utils.extentions.showToast

internal class LoginActivityLongClickListener(
        private val activity: LoginActivity
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val serverType = App.instance?.preference?.getServerType()
        if (serverType == null || serverType != Constants.SERVER_TYPE.DEVELOPEMENT) {
            App.instance?.preference?.setServerType(Constants.SERVER_TYPE.DEVELOPEMENT)
            activity.showToast("Dev Server Selected")
            // The exit waits for the toast, so the choice is seen before the app closes.
            v?.postDelayed({ System.exit(0) }, 3500)
        } else {
            App.instance?.preference?.setServerType(Constants.SERVER_TYPE.QA)
            activity.showToast("QA Server Selected")
            v?.postDelayed({ System.exit(0) }, 3500)
        }
        // Returning true consumes the long press, so the title's click listener does not also run.
        return true
    }
}
