/*
 * Shows the terms text with its own accept checkbox as a child of SignUpStep2Fragment. newInstance
 * carries the parent's checkbox state, and process copies it into this screen's box. Continue
 * succeeds only when the box is ticked: it ticks the parent's checkbox, then closes through the
 * parent's onBackPressed. The back icon closes without changing the parent.
 */
package com.selberex.ir.ui.user.signup.view

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView

import com.selberex.ir.R
import com.selberex.ir.utils.base.BaseFragment

class TermsAndConditionFragment : BaseFragment() {


    override fun getLayout(): Int = R.layout.fragment_terms_and_condition

    companion object {
        fun newInstance(isChecked: Boolean): TermsAndConditionFragment {
            // Read back in process under the same IS_ACCEPT key.
            val args = Bundle().apply { putBoolean("IS_ACCEPT", isChecked) }
            val fragment = TermsAndConditionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun init() {
        // The terms body comes from a fixed string in code, replacing whatever the layout holds.
        requireView().findViewById<AppCompatTextView>(R.id.tvTermsConditions).text = "After almost three years with Virtusa as Director of UX, today is my last day with the company. It is bittersweet saying goodbye to so many colleagues and friends that I have loved working with while also looking forward to my new. Master all the skills required to become a Product Manager in your afternoon breaks! Real-world case-studies from companies like Airbnb, Swiggy, Dropbox, Google and many more to help you upskill. Take your first one for FREE! Can a smartphone app help solve malnutrition in children? Germany's Welthungerhilfe is trying to find the answer in India with its #MicrosoftAI powered Child Growth Monitor App. Read their story here: http://msft.it/6046T8rwO After almost three years with Virtusa as Director of UX, today is my last day with the company. It is bittersweet saying goodbye to so many colleagues and friends that I have loved working with while also looking forward to my new. Master all the skills required to become a Product Manager in your afternoon breaks! Real-world case-studies from companies like Airbnb, Swiggy, Dropbox, Google and many more to help you upskill. Take your first one for FREE! Can a smartphone app help solve malnutrition in children? Germany's Welthungerhilfe is trying to find the answer in India with its #MicrosoftAI powered Child Growth Monitor App. Read their story here: http://msft.it/6046T8rwO"
    }

    override fun setListener() {

        // Both listeners cast parentFragment to SignUpStep2Fragment, so this fragment must be
        // added as that fragment's child, or a click throws ClassCastException.
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            (parentFragment as SignUpStep2Fragment).onBackPressed()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvContinue).setOnClickListener {
            // The parent's checkbox is set before closing, so the parent shows acceptance once
            // this screen is gone.
            if (requireView().findViewById<AppCompatCheckBox>(R.id.cbAcceptTC).isChecked) {
                (parentFragment as SignUpStep2Fragment).setCheckedTermsAndCondition()
                (parentFragment as SignUpStep2Fragment).onBackPressed()
            } else {
                showAlertDialog(getString(R.string.msg_accept_terms_and_condition))
            }
        }
    }

    override fun process() {
        // A missing argument bundle leaves the box unticked, while a missing key inside a present
        // bundle also reads as false.
        requireView().findViewById<AppCompatCheckBox>(R.id.cbAcceptTC).isChecked = arguments?.getBoolean("IS_ACCEPT") ?: false
    }

}
