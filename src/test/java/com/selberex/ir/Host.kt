package com.selberex.ir

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melretia.ircamera.activities.CameraActivity
import com.selberex.ir.db.AppDatabase
import com.selberex.ir.service.ImageUploadService
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import host.StartApp
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import stubserver.StubServer
import java.net.URL

/** What the tests share: the stub server, the host's part of starting activities, and a login. */
object Host {
    const val EMAIL = "user1@mail.example"
    const val PASSWORD = "PASSWORD_PLACEHOLDER"

    /** The activities that the running test created and that are not destroyed yet. */
    private val alive = mutableSetOf<Activity>()

    /** Fresh server state, no database kept from an earlier test, and the test's activities recorded for end(). */
    fun begin() {
        StubServer.ensureStarted()
        StubServer.reset()
        AppDatabase.clearDatabase()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { alive += activity }
            override fun onActivityDestroyed(activity: Activity) { alive -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
    }

    /** Destroys the activities that the test left, so that their polling timers and their local
     *  receivers (LocalBroadcastManager outlives the test) reach no later test. */
    fun end() = alive.toList().forEach { ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(it) }

    val prefs: SharedPreferences get() = App.instance!!.preference!!

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent).setup().get().also { StartApp.settle() }

    /** The next activity that [activity] started, skipping permission requests. */
    fun next(activity: Activity): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }

    /** The alert showing now (AlertDialogFragment's dialog: tvMessage, btnOk, btnCancel), if any. */
    val alert: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun alertText(): String? = alert?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    /** The stub server's upload sessions by id (scenes, images, ended, latitude, longitude). */
    fun serverSessions(): JsonObject = JsonParser.parseString(URL(System.getProperty("ir.baseUrl") + "__state").readText())
        .asJsonObject.getAsJsonObject("sessions")

    /** On Home: expands the first outlet, taps its first cooler's camera icon and captures (then settle). */
    fun photograph(home: Activity) {
        val list = home.findViewById<RecyclerView>(R.id.rvOutlets)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        StartApp.settle(500)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ivTakePhoto).performClick()
        val request = generateSequence { shadowOf(home).nextStartedActivityForResult }
            .first { it.intent.component?.className == CameraActivity::class.java.name }
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request.intent).setup().get()
        camera.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        shadowOf(home).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    /** A rule: Home after begin() and a login, with the upload service that it started; both are
     *  destroyed after the test, so that neither the fragment's result polling nor the service's
     *  queue reaches the next test. */
    class HomeWithService : ExternalResource() {
        private lateinit var screen: ActivityController<HomeActivity>
        private lateinit var service: ServiceController<ImageUploadService>
        val home: HomeActivity get() = screen.get()

        override fun before() {
            begin()
            screen = Robolectric.buildActivity(HomeActivity::class.java, next(login())).setup()
            StartApp.settle()
            service = Robolectric.buildService(ImageUploadService::class.java, shadowOf(home).nextStartedService).create()
        }

        override fun after() {
            service.destroy()
            screen.destroy()
            end()
        }
    }

    fun login(email: String = EMAIL, password: String = PASSWORD): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.findViewById<AppCompatEditText>(R.id.etEmail).setText(email)
        login.findViewById<AppCompatEditText>(R.id.etPassword).setText(password)
        login.findViewById<AppCompatButton>(R.id.btnLogin).performClick()
        StartApp.settle()
        return login
    }
}
