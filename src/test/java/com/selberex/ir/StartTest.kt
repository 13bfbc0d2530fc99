/*
 * Checks where a launch lands under Robolectric: with no stored login it reaches the login screen
 * with language "en", and after Host.login both the next started activity and a fresh launch reach
 * the home screen.
 */
package com.selberex.ir

import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.getLanguage
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    @Test
    fun newUserLandsOnLoginAndStoredUserOnHome() {
        assertEquals(LoginActivity::class.java, StartApp.launch().javaClass)
        assertEquals("en", Host.prefs.getLanguage())

        // A missing intent or component gives null here, so the comparison fails instead of
        // throwing.
        assertEquals(HomeActivity::class.java.name, Host.next(Host.login())?.component?.className)
        assertEquals(HomeActivity::class.java, StartApp.launch().javaClass)
    }
}
