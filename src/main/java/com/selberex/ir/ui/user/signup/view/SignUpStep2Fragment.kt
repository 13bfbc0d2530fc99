/*
 * Second sign-up screen: it collects first name, last name and password for an email passed in
 * through the arguments, checks them locally and hands them to SignUpStep2ViewModel. Results come
 * back through two LiveData observers registered in process. Each observer hides the progress
 * overlay shown before the call, then shows an alert or a toast. The terms label becomes a partly
 * clickable span that opens TermsAndConditionFragment as a child fragment, and that child writes
 * acceptance back through setCheckedTermsAndCondition.
 */
package com.selberex.ir.ui.user.signup.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.ui.user.signup.model.SignUpStep2ViewModel
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.base.BaseFragment
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.addChildFragment
import com.ps.storiesApp.utils.extentions.isEmpty
import com.ps.storiesApp.utils.extentions.showToast

import java.util.Locale

class SignUpStep2Fragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_signup_step2

    /**
     * Created in init and nullable, so every later use goes through a safe call and does nothing
     * if init has not run.
     */
    private var signUpViewModel: SignUpStep2ViewModel? = null

    companion object {
        /**
         * The email is stored under the key EMAIL, which performSignUp reads back as the first
         * argument to callSignUp; if the key is absent, an empty string is sent.
         */
        fun newInstance(email: String): SignUpStep2Fragment {
            val args = Bundle().apply { putString("EMAIL", email) }
            val fragment = SignUpStep2Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun init() {
        // Scoped to this fragment, so the view model and its LiveData belong to this fragment
        // rather than the activity.
        signUpViewModel = ViewModelProviders.of(this).get(SignUpStep2ViewModel::class.java)
    }

    /**
     * Called by the terms child fragment after its own checkbox is ticked and continue is pressed,
     * so this screen's box matches.
     */
    fun setCheckedTermsAndCondition() {
        requireView().findViewById<AppCompatCheckBox>(R.id.cbTermsCondition).isChecked = true
    }

    override fun setListener() {
        //Trigger sign up as soon as the button gains focus
        requireView().findViewById<AppCompatButton>(R.id.btnSignUp).setOnFocusChangeListener { v, hasFocus -> if (hasFocus) requireView().findViewById<AppCompatButton>(R.id.btnSignUp).callOnClick() }
        requireView().findViewById<AppCompatButton>(R.id.btnSignUp).setOnClickListener { performSignUp() }

    }

    override fun process() {

        // Stays null when App.instance or its preference is missing, which then selects the
        // non-English start index.
        var sLanguage: String? = null
        val mPreference = App.instance?.preference
        if (App.instance != null && mPreference != null) {
            // Falls back to the device language when no language has been stored.
            sLanguage = mPreference.getStringPref(PREF_KEY.LANGUAGE, Locale.getDefault().language)
        }
        val startIndex: Int
        // Example: a stored language of en gives 17, so characters 17 to the end of the label
        // become clickable; any other value, including null, gives 10. The label must be at least
        // that long, or setSpan throws.
        if (sLanguage == Locale.ENGLISH.language) {
            startIndex = 17
        } else {
            startIndex = 10
        }

        makeClickableSpanString(requireView().findViewById<AppCompatTextView>(R.id.tvTermsCondition).text.toString(), startIndex, requireView().findViewById<AppCompatTextView>(R.id.tvTermsCondition).text.toString().length)

        //Initialize SignUp live observer
        signUpViewModel?.signUpResponse?.observe(this, Observer {
            // Pairs with showProgress in performSignUp and runs before the null check, so the
            // overlay also hides when a null value arrives.
            dismissProgress()
            it?.let {
                if (it.success == true) {
                    // The success alert's listener opens LoginActivity with CLEAR_TOP, which drops
                    // activities above an existing instance of it in the task.
                    showAlertDialog(it.message.orEmpty(),View.OnClickListener {
                        val intent = Intent(activity, LoginActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    })
                } else {
                   showAlertDialog(it.message.orEmpty())
                }
            }
        })

        // Separate text messages from the view model are each shown as a toast after the progress
        // overlay is hidden.
        signUpViewModel?.message?.observe(this, Observer {
            dismissProgress()
            it?.let { showToast(it) }
        })


    }

    /**
     * Checks run in a fixed order and stop at the first failure, marking that field with an error
     * and focusing it. Only when every check passes is progress shown and the sign-up call made.
     */
    private fun performSignUp() {


        if (requireView().findViewById<AppCompatEditText>(R.id.etFirstName).isEmpty()) {
            requireView().findViewById<AppCompatEditText>(R.id.etFirstName).error = getString(R.string.msg_req_first_name)
            requireView().findViewById<AppCompatEditText>(R.id.etFirstName).requestFocus()
        } else if (requireView().findViewById<AppCompatEditText>(R.id.etLastName).isEmpty()) {
            requireView().findViewById<AppCompatEditText>(R.id.etLastName).error = getString(R.string.msg_req_last_name)
            requireView().findViewById<AppCompatEditText>(R.id.etLastName).requestFocus()
        } else if (requireView().findViewById<AppCompatEditText>(R.id.etPassword).isEmpty()) {
            requireView().findViewById<AppCompatEditText>(R.id.etPassword).error = getString(R.string.msg_req_password)
            requireView().findViewById<AppCompatEditText>(R.id.etPassword).requestFocus()
        } else if (requireView().findViewById<AppCompatEditText>(R.id.etPassword).text.toString().trim() != requireView().findViewById<AppCompatEditText>(R.id.etConfPassword).text.toString().trim()) {
            requireView().findViewById<AppCompatEditText>(R.id.etConfPassword).error = getString(R.string.msg_confirm_password_not_match)
            requireView().findViewById<AppCompatEditText>(R.id.etConfPassword).requestFocus()
        } else if (requireView().findViewById<AppCompatCheckBox>(R.id.cbTermsCondition).isChecked.not()) {
            // A missing terms acceptance only shows a toast and moves focus nowhere.
            showToast(getString(R.string.msg_accept_terms_and_condition))
        } else {
            showProgress()
            // The names and password are sent trimmed, the same way the confirmation check
            // compared them.
            signUpViewModel?.callSignUp(arguments?.getString("EMAIL").orEmpty(),
                    requireView().findViewById<AppCompatEditText>(R.id.etFirstName).text.toString().trim(),
                    requireView().findViewById<AppCompatEditText>(R.id.etLastName).text.toString().trim(),
                    requireView().findViewById<AppCompatEditText>(R.id.etPassword).text.toString().trim()
            )
        }

    }

    /**
     * Makes the characters from start up to end clickable and installs the result as the terms
     * label.
     */
    fun makeClickableSpanString(text: String, start: Int,
                                end: Int) {
        val sClickableString = SpannableString(text)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val attachedTextView = widget as TextView
                // Resets the selection to 0 to clear the highlight that LinkMovementMethod leaves
                // on the tapped span; invalidate then redraws the view.
                Selection.setSelection(attachedTextView.text as Spannable, 0)
                widget.invalidate()
                /*Open the terms and conditions screen*/
                addChildFragment(R.id.flChildContent, TermsAndConditionFragment.newInstance(requireView().findViewById<AppCompatCheckBox>(R.id.cbTermsCondition).isChecked), Constants.FRAGMENT_TRANSITION.TOP_OPEN_BOTTOM_CLOSE, true)

            }

        }
        sClickableString.setSpan(
                clickableSpan,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without this movement method, taps never reach the ClickableSpan.
        requireView().findViewById<AppCompatTextView>(R.id.tvTermsCondition).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<AppCompatTextView>(R.id.tvTermsCondition).text = sClickableString
    }


}
