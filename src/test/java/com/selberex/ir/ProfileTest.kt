/*
 * Tests the profile fragment, opened from Home's navigation drawer after StartApp.launch and a
 * login. Saving checks names and passwords locally with field errors, then sends the change to the
 * stub. On success it updates the stored names, which Home's toolbar and drawer header then show,
 * and a later login accepts the new password. The language spinner asks for confirmation first. OK
 * stores the language and restarts at the splash screen with the new locale.
 */
package com.selberex.ir

import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.selberex.ir.ui.SplashScreenActivity
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.profile.view.ProfileFragment
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLanguage
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * performIdentifierAction runs the item's handler as a tap would. Idling lets the fragment
     * transaction commit before the caller looks the fragment up.
     */
    private fun HomeActivity.drawer(item: Int) {
        findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** Starts the app (which stores the language), logs in, and opens the profile from Home's drawer. */
    private fun profile(): Pair<HomeActivity, ProfileFragment> {
        // Launching first means the language preference exists, so the spinner starts at 0 and
        // getLanguage returns "en".
        StartApp.launch()
        val home = Host.start(HomeActivity::class.java, Host.next(Host.login())!!)
        home.drawer(R.id.nav_profile)
        return home to home.supportFragmentManager.findFragmentById(R.id.flContent) as ProfileFragment
    }

    private fun ProfileFragment.field(id: Int): EditText = view!!.findViewById(id)

    /**
     * confirm defaults to new, so only the mismatch case passes it. A wait above 0 lets the server
     * call run, while 0 only idles the main looper, which is enough for checks that never reach
     * the server.
     */
    private fun ProfileFragment.save(firstName: String, lastName: String, old: String, new: String = "", confirm: String = new, wait: Long = 0) {
        field(R.id.etFirstName).setText(firstName)
        field(R.id.etLastName).setText(lastName)
        field(R.id.etOldPassword).setText(old)
        field(R.id.etNewPassword).setText(new)
        field(R.id.etConfNewPassword).setText(confirm)
        view!!.findViewById<View>(R.id.btnSave).performClick()
        if (wait > 0) StartApp.settle(wait) else idle()
    }

    @Test
    fun namesAndPasswordChange() {
        val (home, profile) = profile()
        assertEquals(Host.EMAIL, profile.field(R.id.etEmail).text.toString())
        assertFalse(profile.field(R.id.etEmail).isEnabled)
        assertEquals("Maria", profile.field(R.id.etFirstName).text.toString())
        assertEquals("Rossi", profile.field(R.id.etLastName).text.toString())
        assertEquals(0, profile.view!!.findViewById<Spinner>(R.id.spLanguage).selectedItemPosition)

        // The old password is the current one and the new one is "secret9", confirmed by default.
        profile.save("Marta", "Neri", Host.PASSWORD, "secret9", wait = 2000)
        assertEquals(home.getString(R.string.msg_profile_updated), Host.alertText())
        Host.alert!!.findViewById<View>(R.id.btnOk).performClick()
        // The stored names change only after the server accepts the update.
        assertEquals("Marta", Host.prefs.getString(PREF_KEY.FIRST_NAME, null))
        assertEquals("Neri", Host.prefs.getString(PREF_KEY.LAST_NAME, null))

        // the toolbar and the drawer show the new names
        home.drawer(R.id.nav_home)
        // Going back to Home's own page shows the new names in the toolbar. The drawer, opened
        // without animation, shows them in its header.
        assertEquals("Marta Neri", home.findViewById<TextView>(R.id.tvTitle).text.toString())
        home.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        idle()
        assertEquals("Marta Neri", home.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
                .findViewById<TextView>(R.id.tvUserName).text.toString())

        // A login with "secret9" reaching Home shows the stub stored the new password.
        assertEquals(HomeActivity::class.java.name, Host.next(Host.login(Host.EMAIL, "secret9"))?.component?.className)
    }

    @Test
    fun fieldChecksWrongOldPasswordAndLanguageSwitch() {
        val (home, profile) = profile()
        // Each call breaks one rule, and the expected error moves from first name to last name, to
        // old password, then to the "secret9" against "secret8" confirmation.
        profile.save("", "Neri", Host.PASSWORD)
        assertEquals(home.getString(R.string.msg_req_first_name), profile.field(R.id.etFirstName).error)
        profile.save("Marta", "", Host.PASSWORD)
        assertEquals(home.getString(R.string.msg_req_last_name), profile.field(R.id.etLastName).error)
        profile.save("Marta", "Neri", "")
        assertEquals(home.getString(R.string.msg_req_old_password), profile.field(R.id.etOldPassword).error)
        profile.save("Marta", "Neri", Host.PASSWORD, "secret9", "secret8")
        assertEquals(home.getString(R.string.msg_confirm_new_password_not_match), profile.field(R.id.etConfNewPassword).error)
        // A wrong old password passes the local checks and is refused by the stub. After the alert
        // is dismissed, the stored first name is unchanged.
        profile.save("Marta", "Neri", "wrong", wait = 2000)
        assertEquals(home.getString(R.string.msg_password_not_match), Host.alertText())
        Host.alert!!.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("Maria", Host.prefs.getString(PREF_KEY.FIRST_NAME, null))

        // another language asks first: Cancel puts the spinner back, OK stores it and restarts
        val spinner = profile.view!!.findViewById<Spinner>(R.id.spLanguage)
        // Selecting position 1 raises the confirmation alert. Cancel must put the spinner back at
        // 0 and keep "en".
        spinner.setSelection(1)
        idle()
        assertEquals(home.getString(R.string.msg_language_change_alert), Host.alertText())
        Host.alert!!.findViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals("en", Host.prefs.getLanguage())
        // The second selection shows the alert again. OK stores "it", finishes Home and starts the
        // splash screen with FLAG_ACTIVITY_CLEAR_TOP set.
        spinner.setSelection(1)
        idle()
        Host.alert!!.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("it", Host.prefs.getLanguage())
        assertTrue(home.isFinishing)
        val restart = Host.next(home)!!
        assertEquals(SplashScreenActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val splash = Host.start(SplashScreenActivity::class.java, restart)
        // The restarted splash screen uses the stored language in its configuration and goes on to
        // Home.
        assertEquals("it", splash.resources.configuration.locale.language)
        assertEquals(HomeActivity::class.java.name, Host.next(splash)?.component?.className)
    }
}
