/*
 * Drives the login screen under Robolectric, with Host.begin and Host.end run around every test.
 * The tryLogin extension fills the form, taps the button and lets StartApp.settle run the request
 * before the assertions read preferences, field errors, toasts or the next intent. One test
 * follows a successful remembered login through the stored preferences and the refilled form. The
 * other walks through local validation, server refusals, transport failures and the pending-upload
 * guard. loginScreenAt swaps the Retrofit instance inside the shared ApiClient just long enough to
 * create an activity bound to another base URL.
 */
package com.selberex.ir

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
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
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    /**
     * The fields are set before the click so the click handler reads them. wait is how long settle
     * lets the call and its callback run, and a wait of 0 suits checks that fail before any
     * request is sent.
     */
    private fun LoginActivity.tryLogin(email: String, password: String, remember: Boolean = false, wait: Long = 2000) {
        findViewById<EditText>(R.id.etEmail).setText(email)
        findViewById<EditText>(R.id.etPassword).setText(password)
        findViewById<CheckBox>(R.id.cbRemindMe).isChecked = remember
        findViewById<View>(R.id.btnLogin).performClick()
        StartApp.settle(wait)
    }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun goodLoginStoresTheLoginDataAndOpensHome() {
        val login = Host.start(LoginActivity::class.java)
        login.tryLogin(Host.EMAIL, Host.PASSWORD, remember = true)

        // A successful login must start Home and finish itself, so the login form is not left on
        // the back stack.
        assertEquals(HomeActivity::class.java.name, Host.next(login)?.component?.className)
        assertTrue(login.isFinishing)
        // The expected values are the stub's data for Host.EMAIL. The token is only checked to be
        // non-empty, and the reward URL only by its suffix, which ends with the user id 7.
        with(Host.prefs) {
            assertEquals(7, getInt(PREF_KEY.USER_ID, 0))
            assertEquals("Maria", getString(PREF_KEY.FIRST_NAME, null))
            assertEquals("Rossi", getString(PREF_KEY.LAST_NAME, null))
            assertEquals(120.5f, getFloat(PREF_KEY.TOTAL_REWARD_BALANCE, 0f))
            assertEquals(5, getInt(PREF_KEY.MINIMUM_ORDER_QUANTITY, 0))
            assertTrue(getString(PREF_KEY.AUTH_TOKEN, "")!!.isNotEmpty())
            assertTrue(getString(PREF_KEY.REWARD_URL, "")!!.endsWith("rewards/7"))
            assertTrue(getBoolean(PREF_KEY.REMEMBER_ME, false))
        }

        // remembered: the next login screen comes filled in, and a tap on the title refills it
        val again = Host.start(LoginActivity::class.java)
        // A fresh screen comes up with the email already filled. Clearing both fields and tapping
        // the title then checks that the title puts back the email, the password and the checked
        // box.
        assertEquals(Host.EMAIL, again.field(R.id.etEmail).text.toString())
        again.field(R.id.etEmail).setText("")
        again.field(R.id.etPassword).setText("")
        again.findViewById<View>(R.id.tvTitle).performClick()
        assertEquals(Host.EMAIL, again.field(R.id.etEmail).text.toString())
        assertEquals(Host.PASSWORD, again.field(R.id.etPassword).text.toString())
        assertTrue(again.findViewById<CheckBox>(R.id.cbRemindMe).isChecked)
    }

    @Test
    fun badInputFailedLoginsAndPendingUploadsShowTheirMessages() {
        val login = Host.start(LoginActivity::class.java)
        // With wait = 0 nothing is settled, so these field errors must be set synchronously by the
        // validation, before any request.
        login.tryLogin("not-an-email", Host.PASSWORD, wait = 0)
        assertEquals(login.getString(R.string.msg_invalid_email), login.field(R.id.etEmail).error)
        login.tryLogin(Host.EMAIL, "", wait = 0)
        assertEquals(login.getString(R.string.msg_enter_password), login.field(R.id.etPassword).error)

        // a remembered login is cleared when the box is left clear
        Host.prefs.edit().putBoolean(PREF_KEY.REMEMBER_ME, true).putString(PREF_KEY.PASSWORD, Host.PASSWORD).commit()
        // Preferences were seeded as remembered just before this call. This failed login with the
        // box clear must therefore remove both REMEMBER_ME and the stored password, not merely
        // leave them as they were.
        login.tryLogin(Host.EMAIL, "wrong", remember = false)
        assertEquals(login.getString(R.string.msg_password_not_match), ShadowToast.getTextOfLatestToast())
        assertFalse(Host.prefs.contains(PREF_KEY.REMEMBER_ME))
        assertNull(Host.prefs.getString(PREF_KEY.PASSWORD, null))

        // Neither refusal starts another screen: the unknown address gives the resource message,
        // and the inactive account's message is compared as literal text rather than a resource
        // string.
        login.tryLogin("nobody@mail.example", Host.PASSWORD)
        assertEquals(login.getString(R.string.msg_email_not_exits), ShadowToast.getTextOfLatestToast())
        login.tryLogin("user3@mail.example", Host.PASSWORD)
        assertEquals("This account is not active", ShadowToast.getTextOfLatestToast())
        assertNull(Host.next(login))

        // an HTTP error (the stub answers 404 under another path) and a port nobody listens on
        loginScreenAt(System.getProperty("ir.baseUrl") + "nowhere/").tryLogin(Host.EMAIL, Host.PASSWORD)
        // An HTTP error status from the stub is shown as the generic server-error string.
        assertEquals(login.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast())
        // Binding port 0 picks a free loopback port, and closing the socket when use ends leaves a
        // port where connections are refused. The resulting toast starts with the connect
        // failure's message.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        loginScreenAt("http://127.0.0.1:$closedPort/").tryLogin(Host.EMAIL, Host.PASSWORD)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"))

        // user1's images still wait for upload: nobody else may log in
        Host.prefs.edit().putString(PREF_KEY.EMAIL, Host.EMAIL).commit()
        // The row is saved on another thread that is joined before the code goes on, so it exists
        // when the next login checks for pending images under the stored email.
        thread {
            App.instance!!.database!!.sceneImageDao.save(SceneImageData("session", 1, "scene", 0L, 0L,
                    "cooler", "image", "/no/file.jpg", 0, "OUT-101", 1, ""))
        }.join()
        val guarded = Host.start(LoginActivity::class.java)
        // Another user's login must be stopped with an alert naming the stored email, and no next
        // activity may start.
        guarded.tryLogin("user2@mail.example", Host.PASSWORD)
        assertEquals(login.getString(R.string.msg_must_upload_pending_data, Host.EMAIL), Host.alertText())
        assertNull(Host.next(guarded))
    }

    /** A login screen whose calls go to [url] instead of the stub server. */
    private fun loginScreenAt(url: String): LoginActivity {
        // create is called with the normal base URL before the field is read, so kept holds the
        // instance to restore.
        val client = ApiClient.instance!!.apply { create(ApiConstants.URL.getBaseUrl()) }
        // The private retrofit field is reached by reflection. The replacement reuses
        // client.client, so only the base URL differs.
        val retrofit = ApiClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }
        val kept = retrofit.get(client)
        retrofit.set(client, Retrofit.Builder().baseUrl(url).client(client.client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build())
        // The original Retrofit is put back in finally, so the swap lasts only while the activity
        // is created. The returned screen keeps using url only if it gets its service during
        // start-up.
        try {
            return Host.start(LoginActivity::class.java)
        } finally {
            retrofit.set(client, kept)
        }
    }
}
