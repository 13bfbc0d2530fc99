/*
 * Profile edit screen. init fills the fields from stored preferences, picks the spinner position
 * from the saved language and creates the view model. process observes that view model, so it
 * relies on init having run first; otherwise the null-safe calls observe nothing. Save checks the
 * form, shows progress and sends the values. Both observers dismiss progress, and a true success
 * flag writes the names back to preferences. Changing the language asks for confirmation, then
 * stores the new language and restarts from SplashScreenActivity.
 */
package com.selberex.ir.ui.user.profile.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.ui.SplashScreenActivity
import com.selberex.ir.ui.user.profile.model.ProfileViewModel
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLanguage
import com.selberex.ir.utils.getStringPref
import com.selberex.ir.utils.putStringPref
import com.selberex.ir.utils.base.BaseFragment
import com.ps.storiesApp.utils.extentions.isEmpty
import kotlinx.android.synthetic.main.fragment_profile.*
import java.util.Locale

class ProfileFragment : BaseFragment() {

    /**
     * Spinner position of the saved language: 0 for "en" and 1 for anything else. It is used to
     * tell a real change from the current value and to revert one.
     */
    var langSelectionPos = 0

    private var profileViewModel: ProfileViewModel? = null

    private val preference = App.instance?.preference

    private var selectedLangPos = 0

    override fun getLayout(): Int {
        return R.layout.fragment_profile
    }

    override fun init() {
        // Email is shown read-only and is not part of the update request.
        etEmail.isEnabled = false
        etEmail.setText(preference?.getStringPref(PREF_KEY.EMAIL, ""))
        etFirstName.setText(preference?.getStringPref(PREF_KEY.FIRST_NAME, ""))
        etLastName.setText(preference?.getStringPref(PREF_KEY.LAST_NAME, ""))

        val savedLanguage = preference?.getLanguage()
        // For example, a saved "it" gives position 1 and a saved "en" gives 0.
        langSelectionPos = if (savedLanguage != Locale.ENGLISH.language) 1 else 0
        spLanguage.setSelection(langSelectionPos)

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }

    override fun setListener() {
        btnSave.setOnClickListener { callProfileUpdate() }

        spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Selecting the position that is already saved, including the one set in init,
                // does not prompt.
                if (langSelectionPos != pos) {
                    val message = getString(R.string.msg_language_change_alert)
                    showAlertDialog(message, View.OnClickListener {
                        App.instance?.preference?.putStringPref(PREF_KEY.LANGUAGE,
                            if (spLanguage.selectedItemPosition == 0) Locale.US.language else Locale.ITALIAN.language)

                        val intent = Intent(activity, SplashScreenActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        activity?.finish()
                    }, View.OnClickListener {
                        // Cancelling restores the saved position, which equals langSelectionPos,
                        // so the listener does nothing more.
                        spLanguage.setSelection(langSelectionPos)
                    })
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

    }

    override fun process() {
        profileViewModel?.profileResponse?.observe(this, Observer { isSuccess ->
            dismissProgress()

            // The flag is nullable, so only an explicit true saves the names.
            if (isSuccess == true) {
                // Saves whatever the fields hold when the result arrives, which may differ from
                // the values that were sent.
                preference?.putStringPref(PREF_KEY.FIRST_NAME, etFirstName.text.toString())
                preference?.putStringPref(PREF_KEY.LAST_NAME, etLastName.text.toString())
            }
        })

        profileViewModel?.message?.observe(this, Observer {
            dismissProgress()
            // A null message still dismisses progress but shows no alert.
            it?.let { showAlertDialog(it) }
        })
    }

    fun callProfileUpdate() {
        // Checks run in order. The first failure marks its field, focuses it and returns before
        // any request is made.
        if (etFirstName.isEmpty()) {
            etFirstName.error = getString(R.string.msg_req_first_name)
            etFirstName.requestFocus()
            return

        } else if (etLastName.isEmpty()) {
            etLastName.error = getString(R.string.msg_req_last_name)
            etLastName.requestFocus()
            return

        } else if (etOldPassword.isEmpty()) {
            etOldPassword.error = getString(R.string.msg_req_old_password)
            etOldPassword.requestFocus()
            return

        } else if (!etNewPassword.isEmpty() && etNewPassword.text.toString() != etConfNewPassword.text.toString()) {
            etConfNewPassword.error = getString(R.string.msg_confirm_new_password_not_match)
            etConfNewPassword.requestFocus()
            return
        }

        showProgress()
        profileViewModel?.apply {
            val firstname = etFirstName.text.toString()
            val lastname = etLastName.text.toString()
            val oldpassword = etOldPassword.text.toString()
            val newpassword = etNewPassword.text.toString()
            callUserProfile(firstname, lastname, oldpassword, newpassword)
        }

    }

}
