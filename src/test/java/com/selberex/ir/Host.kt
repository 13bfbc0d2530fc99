package com.selberex.ir

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import com.selberex.ir.db.AppDatabase
import com.selberex.ir.ui.user.login.view.LoginActivity
import host.StartApp
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** What the tests share: the stub server, the host's part of starting activities, and a login. */
object Host {
    const val EMAIL = "user1@mail.example"
    const val PASSWORD = "PASSWORD_PLACEHOLDER"

    /** Fresh server state and no database kept from an earlier test. */
    fun begin() {
        StubServer.ensureStarted()
        StubServer.reset()
        AppDatabase.clearDatabase()
    }

    val prefs: SharedPreferences get() = App.getInstance()!!.preference!!

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent).setup().get().also { StartApp.settle() }

    /** The next activity that [activity] started, skipping permission requests. */
    fun next(activity: Activity): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }

    fun login(email: String = EMAIL, password: String = PASSWORD): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.findViewById<AppCompatEditText>(R.id.etEmail).setText(email)
        login.findViewById<AppCompatEditText>(R.id.etPassword).setText(password)
        login.findViewById<AppCompatButton>(R.id.btnLogin).performClick()
        StartApp.settle()
        return login
    }
}
