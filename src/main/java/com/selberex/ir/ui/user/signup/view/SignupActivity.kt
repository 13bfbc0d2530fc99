/*
 * Hosts the sign-up flow: on start it places SignUpStep1Fragment in flContent, and it gives the
 * base class that container id and the progress overlay view.
 */
package com.selberex.ir.ui.user.signup.view

import android.view.View
import android.widget.RelativeLayout

import com.selberex.ir.R
import com.selberex.ir.utils.base.BaseActivity

class SignupActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_signup

    override fun init() {
    }

    override fun setListener() {
    }

    override fun process() {
        replaceFragment(SignUpStep1Fragment(), -1, true)
    }

    override fun getContentFrameId(): Int  = R.id.flContent

    override fun getProgressBar(): View? = findViewById<RelativeLayout>(R.id.progressContainer)
}
