/*
 * Runs the sign-in screen. init styles the toolbar, prefills remembered credentials and gets the
 * LoginViewModel; setListener then wires the title, buttons and observers; process checks in the
 * background for pending scene images. A login tap validates the fields, refuses a different
 * account while pending data belongs to the stored email, updates the remember-me preferences and
 * passes the credentials to the view model. The view model's loginResponse leads to HomeActivity
 * and its message shows a toast, and both hide the progress view first. The title's click handlers
 * are separate classes that use iSelectedCred, credentials and setDefault.
 */
package com.selberex.ir.ui.user.login.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.model.LoginViewModel
import com.selberex.ir.ui.user.signup.view.SignupActivity
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.getBooleanPref
import com.selberex.ir.utils.getStringPref
import com.selberex.ir.utils.putBooleanPref
import com.selberex.ir.utils.putStringPref
import com.selberex.ir.utils.removeRememberedLogin
import com.ps.storiesApp.utils.extentions.isEmpty
import com.ps.storiesApp.utils.extentions.isValidEmail
import com.ps.storiesApp.utils.extentions.setStatusBarColor
import com.ps.storiesApp.utils.extentions.setSupportActionBar
import com.ps.storiesApp.utils.extentions.showToast
import com.ps.storiesApp.utils.extentions.startActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity() {
    private var loginViewModel: LoginViewModel? = null
    /**
     * Set by process on an IO thread and false until that check ends, so a tap before then skips
     * the pending-data guard.
     */
    private var hasPendingData = false
    /**
     * Parent of the coroutines started through scope; cancelling it in onDestroy stops the
     * pending-data check from outliving the activity.
     */
    private val parentJob = Job()

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    /**
     * Built once from coroutineContext, so launches run on the main thread unless given another
     * dispatcher, as process does.
     */
    private val scope = CoroutineScope(coroutineContext)

    /**
     * Advanced by LoginActivityCredentialsClickListener, which sets it to -1 once it reaches
     * credentials.size.
     */
    var iSelectedCred = 0

    val credentials = arrayOf(
        "user1@mail.example|PASSWORD_PLACEHOLDER",
        "user2@mail.example|PASSWORD_PLACEHOLDER",
        "user3@mail.example|PASSWORD_PLACEHOLDER")

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    override fun getContentFrameId(): Int {
        return 0
    }

    override fun init() {
        setStatusBarColor(R.color.progress_bg)
        findViewById<AppCompatTextView>(R.id.tvTitle).gravity = Gravity.CENTER
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)
                , android.R.color.white, R.color.title_login, getString(R.string.signin), false)
        setDefault()
        // The observers in setListener attach through this nullable reference, so they are
        // registered only if this assignment has already run.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    override fun setListener() {
        findViewById<AppCompatTextView>(R.id.tvTitle).setOnLongClickListener(LoginActivityLongClickListener(this))
        findViewById<AppCompatTextView>(R.id.tvTitle).setOnClickListener(LoginActivityCredentialsClickListener(this))
        // Gaining focus fires the click handler directly, so moving focus onto the button starts a
        // login attempt.
        findViewById<AppCompatButton>(R.id.btnLogin).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            findViewById<AppCompatButton>(R.id.btnLogin).callOnClick()
                        }
                    }
                }
        findViewById<AppCompatButton>(R.id.btnLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same EMAIL key is written below when remember-me is checked, so this holds
                // the last remembered address.
                val pendingEmail = App.instance?.preference?.getStringPref(PREF_KEY.EMAIL, "")
                        ?: ""
                val email = findViewById<AppCompatEditText>(R.id.etEmail).text?.toString()
                // An invalid address marks the field, focuses it and ends the tap without reaching
                // the view model.
                if (email != null && !email.isValidEmail()) {
                    findViewById<AppCompatEditText>(R.id.etEmail).error = getString(R.string.msg_invalid_email)
                    findViewById<AppCompatEditText>(R.id.etEmail).requestFocus()
                    return
                }
                if (findViewById<AppCompatEditText>(R.id.etPassword).isEmpty()) {
                    findViewById<AppCompatEditText>(R.id.etPassword).error = getString(R.string.msg_enter_password)
                    findViewById<AppCompatEditText>(R.id.etPassword).requestFocus()
                } else {
                    // Applies only when pending images exist and an email is stored. With stored A
                    // and typed B, the dialog names A and nothing is sent; typing A passes.
                    if (hasPendingData && pendingEmail.isNotEmpty() && findViewById<AppCompatEditText>(R.id.etEmail).text?.toString() != pendingEmail) {
                        showAlertDialog(getString(R.string.msg_must_upload_pending_data, pendingEmail))
                        return
                    }
                    // Stays visible until one of the two observers below dismisses it.
                    showProgress()
                    // When checked, the flag, email and password are stored before the request,
                    // whatever the login result. When unchecked, the remembered login is cleared
                    // only if the flag was set.
                    if (findViewById<AppCompatCheckBox>(R.id.cbRemindMe).isChecked) {
                        App.instance?.preference?.putBooleanPref(PREF_KEY.REMEMBER_ME, findViewById<AppCompatCheckBox>(R.id.cbRemindMe).isChecked)
                        App.instance?.preference?.putStringPref(PREF_KEY.EMAIL, findViewById<AppCompatEditText>(R.id.etEmail).text.toString())
                        App.instance?.preference?.putStringPref(PREF_KEY.PASSWORD, findViewById<AppCompatEditText>(R.id.etPassword).text.toString())
                    } else {
                        if (App.instance?.preference?.getBooleanPref(PREF_KEY.REMEMBER_ME, false) == true) {
                            App.instance?.preference?.removeRememberedLogin()
                        }
                    }
                    loginViewModel?.callLogin(findViewById<AppCompatEditText>(R.id.etEmail).text.toString(),
                            findViewById<AppCompatEditText>(R.id.etPassword).text.toString())
                }
            }
        })
        findViewById<AppCompatButton>(R.id.btnSignUp).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            findViewById<AppCompatButton>(R.id.btnSignUp).callOnClick()
                        }
                    }
                }
        findViewById<AppCompatButton>(R.id.btnSignUp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LoginActivity.startActivity(Intent(this@LoginActivity, SignupActivity::class.java),
                        Constants.ACTIVITY_TRANSITION.RIGHT_OPEN)
            }
        })
        // Any emitted value, null included, is handled as success: progress is hidden and
        // HomeActivity replaces this screen.
        loginViewModel?.loginResponse?.observe(this, object : Observer<LoginResponse?> {
            override fun onChanged(t: LoginResponse?) {
                dismissProgress()
                goToHome(Constants.ACTIVITY_TRANSITION.RIGHT_OPEN)
            }
        })
        // A null message still shows a toast, with empty text.
        loginViewModel?.message?.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                dismissProgress()
                this@LoginActivity.showToast(t
                        ?: "")
            }
        })
    }

    override fun process() {
        // Runs hasPendingSceneImages off the main thread; a null view model leaves hasPendingData
        // false.
        scope.launch(Dispatchers.IO) {
            hasPendingData = loginViewModel?.hasPendingSceneImages() ?: false
        }
    }

    override fun getProgressBar(): View? {
        return findViewById<RelativeLayout>(R.id.progressContainer)
    }

    override fun onDestroy() {
        super.onDestroy()
        parentJob.cancel()
    }

    /**
     * Fills both fields from preferences only when REMEMBER_ME is true and otherwise leaves them
     * as they are. The title click listener also calls it.
     */
    fun setDefault() {
        if (App.instance?.preference?.getBooleanPref(PREF_KEY.REMEMBER_ME, false) == true) {
            findViewById<AppCompatCheckBox>(R.id.cbRemindMe).isChecked = true
            findViewById<AppCompatEditText>(R.id.etEmail).setText(App.instance?.preference
                    ?.getStringPref(PREF_KEY.EMAIL, ""))
            findViewById<AppCompatEditText>(R.id.etPassword).setText(App.instance?.preference
                    ?.getStringPref(PREF_KEY.PASSWORD, ""))
        }
    }

    /**
     * finish takes the login screen off the back stack, so Back from home does not return here.
     */
    private fun goToHome(transition: Constants.ACTIVITY_TRANSITION) {
        this@LoginActivity.startActivity(Intent(this@LoginActivity, HomeActivity::class.java)
                , transition)
        finish()
    }
}
