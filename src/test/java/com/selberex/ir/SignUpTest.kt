/*
 * Walks through the two-step sign-up. Step 1 takes an email the stub must know, as active and not
 * yet registered. Step 2 takes names, passwords and acceptance of the terms shown in a child
 * fragment. The current step is whichever fragment is in flContent, so step() is read again after
 * each transition. Clicks either idle the main looper for local checks or settle for server calls.
 * One test completes a sign-up and logs in with it; the other checks each refusal and validation
 * message and that nothing navigates away.
 */
package com.selberex.ir

import android.os.Looper
import android.support.v4.app.Fragment
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.ui.user.signup.view.SignUpStep1Fragment
import com.selberex.ir.ui.user.signup.view.SignUpStep2Fragment
import com.selberex.ir.ui.user.signup.view.SignupActivity
import com.selberex.ir.ui.user.signup.view.TermsAndConditionFragment
import com.selberex.ir.utils.PREF_KEY
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun SignupActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.flContent)

    private fun Fragment.text(id: Int, text: String) = view!!.findViewById<EditText>(id).setText(text)

    private fun Fragment.click(id: Int, wait: Long = 0) {
        view!!.findViewById<View>(id).performClick()
        if (wait > 0) StartApp.settle(wait) else idle()
    }

    /**
     * Both lines read step() again, so they act on the current fragment. 2000 ms covers the email
     * check against the stub.
     */
    private fun verify(signup: SignupActivity, email: String) {
        signup.step()!!.text(R.id.etEmail, email)
        signup.step()!!.click(R.id.btnNext, 2000)
    }

    /** Taps the link part of the terms label: it opens the terms as a child fragment. */
    private fun SignUpStep2Fragment.openTerms(): TermsAndConditionFragment {
        val label = view!!.findViewById<TextView>(R.id.tvTermsCondition)
        (label.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(label) }
        idle()
        return childFragmentManager.findFragmentById(R.id.flChildContent) as TermsAndConditionFragment
    }

    private fun okAlert() {
        Host.alert!!.findViewById<View>(R.id.btnOk).performClick()
        idle()
    }

    @Test
    fun invitedEmailSignsUpAndLogsIn() {
        val login = Host.start(LoginActivity::class.java)
        login.findViewById<View>(R.id.btnSignUp).performClick()
        val signup = Host.start(SignupActivity::class.java, Host.next(login)!!)
        assertTrue(signup.step() is SignUpStep1Fragment)

        verify(signup, "user2@mail.example")
        // Back from step 2 returns to step 1. The second verify must reach step 2 again and leave
        // the progress view hidden.
        signup.onBackPressed() // back to step 1, and Next again
        idle()
        verify(signup, "user2@mail.example")
        assertEquals(View.GONE, signup.findViewById<View>(R.id.progressContainer).visibility)
        val step2 = signup.step() as SignUpStep2Fragment
        step2.text(R.id.etFirstName, "Anna")
        step2.text(R.id.etLastName, "Verdi")
        step2.text(R.id.etPassword, "secret2")
        step2.text(R.id.etConfPassword, "secret2")
        val terms = step2.openTerms()
        // Ticking the box in the child fragment and pressing Continue must tick step 2's own box
        // and remove the child.
        terms.view!!.findViewById<CheckBox>(R.id.cbAcceptTC).isChecked = true
        terms.click(R.id.tvContinue)
        assertTrue(step2.view!!.findViewById<CheckBox>(R.id.cbTermsCondition).isChecked)
        assertNull(step2.childFragmentManager.findFragmentById(R.id.flChildContent))

        step2.click(R.id.btnSignUp, 2000)
        // The stub's success text is shown as it is. After the alert is dismissed, the screen
        // starts login.
        assertEquals("Your account is ready, please log in", Host.alertText())
        okAlert()
        assertEquals(LoginActivity::class.java.name, Host.next(signup)?.component?.className)

        // The new account logs in with its chosen password and stores its chosen first name.
        assertEquals(HomeActivity::class.java.name, Host.next(Host.login("user2@mail.example", "secret2"))?.component?.className)
        assertEquals("Anna", Host.prefs.getString(PREF_KEY.FIRST_NAME, null))
    }

    @Test
    fun verificationCodesAndStep2ChecksStopTheSignUp() {
        val signup = Host.start(SignupActivity::class.java)
        signup.step()!!.text(R.id.etEmail, "not-an-email")
        // A malformed email is caught locally, so plain idling is enough.
        signup.step()!!.click(R.id.btnNext)
        assertEquals(signup.getString(R.string.msg_invalid_email), signup.step()!!.view!!.findViewById<EditText>(R.id.etEmail).error)
        // The three emails fail at the stub as unknown, inactive and already registered. After
        // each alert the screen stays on step 1.
        for ((email, message) in listOf("nobody@mail.example" to R.string.msg_email_not_exits,
                "user3@mail.example" to R.string.msg_email_not_active, Host.EMAIL to R.string.msg_email_already_exists)) {
            verify(signup, email)
            assertEquals(signup.getString(message), Host.alertText())
            okAlert()
            assertTrue(signup.step() is SignUpStep1Fragment)
        }

        verify(signup, "user2@mail.example")
        val step2 = signup.step() as SignUpStep2Fragment
        fun error(id: Int) = step2.view!!.findViewById<EditText>(id).error?.toString()
        // Fields are filled one at a time, and each click reports the first rule still broken:
        // first name, last name, password, confirmation match, then the terms. The terms message
        // comes as a toast, not a field error.
        step2.click(R.id.btnSignUp)
        assertEquals(signup.getString(R.string.msg_req_first_name), error(R.id.etFirstName))
        step2.text(R.id.etFirstName, "Anna")
        step2.click(R.id.btnSignUp)
        assertEquals(signup.getString(R.string.msg_req_last_name), error(R.id.etLastName))
        step2.text(R.id.etLastName, "Verdi")
        step2.click(R.id.btnSignUp)
        assertEquals(signup.getString(R.string.msg_req_password), error(R.id.etPassword))
        step2.text(R.id.etPassword, "secret2")
        step2.text(R.id.etConfPassword, "secret3")
        step2.click(R.id.btnSignUp)
        assertEquals(signup.getString(R.string.msg_confirm_password_not_match), error(R.id.etConfPassword))
        step2.text(R.id.etConfPassword, "secret2")
        step2.click(R.id.btnSignUp)
        assertEquals(signup.getString(R.string.msg_accept_terms_and_condition), ShadowToast.getTextOfLatestToast())

        // the terms: Continue with the box clear only alerts, the back arrow goes back
        val terms = step2.openTerms()
        terms.click(R.id.tvContinue)
        assertEquals(signup.getString(R.string.msg_accept_terms_and_condition), Host.alertText())
        okAlert()
        // The terms fragment is still present after the alert is dismissed. Leaving it by the back
        // arrow must remove the child and leave step 2's box clear.
        terms.click(R.id.ivBack)
        assertNull(step2.childFragmentManager.findFragmentById(R.id.flChildContent))
        assertFalse(step2.view!!.findViewById<CheckBox>(R.id.cbTermsCondition).isChecked)
        // Nothing in this test started another activity.
        assertNull(Host.next(signup))
    }
}
