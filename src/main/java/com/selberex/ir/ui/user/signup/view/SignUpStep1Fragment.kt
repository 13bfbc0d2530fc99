/*
 * Shows the first sign-up screen, where an email is checked with the server before step 2 opens.
 * Next validates the email locally, shows progress and asks SignUpViewModel to verify it. process
 * observes both LiveData fields: a success replaces this fragment with SignUpStep2Fragment for
 * that email, a known error code shows a matching alert, and a message shows a toast. Both the
 * click and process go through the nullable signUpViewModel, so their calls do nothing until init
 * has set it.
 */
package com.selberex.ir.ui.user.signup.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.view.View
import com.selberex.ir.R
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.user.SignUpResponse
import com.selberex.ir.ui.user.signup.model.SignUpViewModel
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.base.BaseFragment
import com.ps.storiesApp.utils.extentions.isValidEmail
import com.ps.storiesApp.utils.extentions.showToast

/**
 * signup view
 */
class SignUpStep1Fragment : BaseFragment() {

    private var signUpViewModel: SignUpViewModel? = null
    /**
     * Set on a successful verification. After that, later deliveries of signUpResponse are
     * ignored, so the last success, which LiveData replays to a new observer, cannot open step 2 a
     * second time. A new tap on Next clears it, so its own response is handled.
     */
    private var isEmailVarified = false

    override fun getLayout(): Int {
        return R.layout.fragment_signup_step1
    }

    override fun init() {
        // Scoped to this fragment, so the view model and its last values survive a rebuild of the
        // view but not the fragment.
        signUpViewModel = ViewModelProviders.of(this).get(SignUpViewModel::class.java)
    }

    override fun setListener() {

        // When the button gains focus, for example through keyboard navigation, it clicks itself
        // and then stops being focusable. So on one view it can fire this way only once.
        view!!.findViewById<AppCompatButton>(R.id.btnNext)
            .onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    view!!.findViewById<AppCompatButton>(R.id.btnNext).callOnClick()
                    view!!.findViewById<AppCompatButton>(R.id.btnNext).isFocusable = false
                }
            }

        }

        view!!.findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same trimmed text is checked and sent, so surrounding spaces neither fail
                // the check nor reach the server.
                if (!view!!.findViewById<AppCompatEditText>(R.id.etEmail).text.toString().trim().isValidEmail()) {
                    view!!.findViewById<AppCompatEditText>(R.id.etEmail)
                        .error = getString(R.string.msg_invalid_email)
                } else {
                    showProgress()
                    isEmailVarified = false
                    signUpViewModel?.callVerifyEmail(
                        view!!.findViewById<AppCompatEditText>(R.id.etEmail).text.toString().trim()
                    )
                }

            }

        })

    }

    /**
     * Observers are tied to the view lifecycle, so each new view registers them again and is given
     * the latest stored values.
     */
    override fun process() {
        signUpViewModel?.signUpResponse?.observe(viewLifecycleOwner, object : Observer<SignUpResponse> {
            override fun onChanged(signUpResponse: SignUpResponse?) {
                if (!isEmailVarified) {
                    dismissProgress()
                    signUpResponse?.let {
                        // A null success counts as not verified, so the next delivery is still
                        // handled.
                        isEmailVarified = it.success ?: false
                        if (it.success == true) {
                            // The email is read again from the field at this moment rather than
                            // taken from the request.
                            replaceFragment(
                                SignUpStep2Fragment.newInstance(
                                    view!!.findViewById<AppCompatEditText>(R.id.etEmail)
                                        .text.toString().trim()
                                ), Constants.FRAGMENT_TRANSITION.RIGHT_OPEN_LEFT_CLOSE, true
                            )
                            showToast(it.message ?: "")

                        } else if (it.code == ApiConstants.KnownErrorCodes.EMAIL_NOT_EXISTS) {
                            // The code checks run in order and the first match wins. A code that
                            // matches none falls back to the server's message, or to an empty
                            // alert if there is none.
                            showAlertDialog(getString(R.string.msg_email_not_exits))
                        } else if (it.code == ApiConstants.KnownErrorCodes.EMAIL_NOT_ACTIVE) {
                            showAlertDialog(getString(R.string.msg_email_not_active))
                        } else if (it.code == ApiConstants.KnownErrorCodes.ALREADY_EXISTS) {
                            showAlertDialog(getString(R.string.msg_email_already_exists))
                        } else {
                            showAlertDialog(it.message ?: "")
                        }
                    }

                }
            }

        })

        // Fed by thrown errors and by replies other than a 200 with a body. A null value still
        // dismisses progress but shows no toast.
        signUpViewModel?.message?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(s: String?) {
                dismissProgress()
                s?.let {
                    showToast(it)
                }
            }

        })
    }


}
