package com.selberex.ir

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import com.selberex.ir.db.AppDatabase
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.ui.outlets.model.OutletViewModel
import com.selberex.ir.ui.outlets.view.OutletExpandRVAdapter
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getStringPref
import host.StartApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    @get:Rule
    val session = Host.HomeWithService()
    private val home get() = session.home

    private val list get() = home.findViewById<RecyclerView>(R.id.rvOutlets)

    /** The first cooler's upload status on screen. */
    private fun uploadStatus(): String =
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<AppCompatTextView>(R.id.tvUploadStatus).text.toString()

    /** The same as the list holds it, also while the row is not drawn. */
    private fun heldStatus() = (list.adapter as OutletExpandRVAdapter).getChildData(0, 0)!!.uploadStatus

    /** Polling runs on a real timer: settles until the cooler holds [status], at most [millis]. */
    private fun settleUntil(status: String, millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (heldStatus() != status && System.currentTimeMillis() < end) StartApp.settle(500)
    }

    /** Room refuses the main thread. */
    private fun <T> db(block: (AppDatabase) -> T): T = runBlocking(Dispatchers.IO) { block(App.instance!!.database!!) }

    private fun setNetwork(network: NetworkInfo?) {
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        home.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        StartApp.settle()
    }

    @Test
    fun photoIsUploadedAndItsResultShown() {
        Host.photograph(home)
        assertEquals("Uploading", heldStatus())
        StartApp.settle(3000)
        assertEquals("Processing", uploadStatus())
        val session = Host.serverSessions().entrySet().single().value.asJsonObject
        assertEquals(3, session["images"].asInt)
        assertEquals(true, session["ended"].asBoolean)
        assertTrue(session["sensorBytes"].asInt > 0)

        // the first poll comes 20 s after the list opened; the ready result reloads the list
        settleUntil("Processed", 30000)
        assertEquals("Processed", heldStatus())
        assertEquals(1, db { it.penddingSceneResultDao.getPendingSceneResultOfCooler("CL-1001").isCompleted })
    }

    @Test
    fun duplicateIdsTimeoutAndExpiredSession() {
        // offline the photo is kept and the list says so
        val online = home.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        setNetwork(null)
        Host.photograph(home)
        StartApp.settle(500)
        assertEquals("No network", uploadStatus())
        assertEquals(0, Host.serverSessions().size())

        // the server already knows the session id, and the second image repeats the first one's id
        val sessionUid = db { it.startSessionDao.getStartSessionData().sessionUUID }
        val images = db { it.sceneImageDao.getSceneImageData(sessionUid) }
        db { it.sceneImageDao.update(images[1].apply { imageUUID = images[0].imageUUID }) }
        (URL(System.getProperty("ir.baseUrl") + "controllers/consumer/sessionirsurvey/start").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.write("authToken=${Host.prefs.getStringPref(PREF_KEY.AUTH_TOKEN, "")}&sessionUid=$sessionUid&outletCode=OUT-101".toByteArray())
            assertEquals(200, responseCode)
        }

        // back online the queue restarts: a new session id, the first image, a new id for the second
        setNetwork(online)
        val session = db { it.startSessionDao.getStartSessionData() }
        assertNotEquals(sessionUid, session.sessionUUID)
        assertEquals(1, Host.serverSessions().getAsJsonObject(session.sessionUUID)["images"].asInt)
        val renamed = db { it.sceneImageDao.getSceneImageData(session.sessionUUID) }
        assertEquals(listOf(1, 0, 0), renamed.map { it.isUploaded })
        assertNotEquals(images[0].imageUUID, renamed[1].imageUUID)
        assertEquals("Processing", heldStatus())

        // the result never comes: a minute after the first poll the cooler shows ERROR
        settleUntil("ERROR", 50000)
        assertEquals("ERROR", heldStatus())
        assertEquals(2, db { it.penddingSceneResultDao.getPendingSceneResultOfCooler("CL-1001").isCompleted })

        // the server forgot the token: the next upload ends in logout
        StubServer.reset()
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("start_session"))
        StartApp.settle(3000)
        assertEquals(LoginActivity::class.java.name, Host.next(home)?.component?.className)
        assertEquals(false, App.instance!!.isLogin())
    }

    @Test
    fun resultPollServerErrorIsShown() {
        StubServer.fail(upload("checkSceneResult"), 500)
        val outlets = home.supportFragmentManager.findFragmentById(R.id.flContent)!!
        ViewModelProviders.of(outlets).get(OutletViewModel::class.java).callSceneResult("session", "scene")
        StartApp.settle()
        assertEquals(home.getString(R.string.msg_server_error), Host.alertText())
    }

    private fun upload(endpoint: String) = "controllers/consumer/sessionirsurvey/$endpoint"

    /** Whether the service's latest queue still holds its wake lock, that is still runs. */
    private fun queueRunning() = ShadowPowerManager.getLatestWakeLock().isHeld

    @Test
    fun aFailedStepEndsTheQueueAndTheNextRequestGoesOn() {
        // each step fails in turn, by a lost connection (0) or a server error
        StubServer.fail(upload("start"), 0)
        Host.photograph(home)
        StartApp.settle(3000)
        assertEquals(false, queueRunning())
        for ((endpoint, status) in listOf("start" to 500, "startScene" to 0, "startScene" to 500,
                "uploadImage" to 0, "endRequest" to 0, "endRequest" to 500)) {
            StubServer.fail(upload(endpoint), status)
            LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("start_session"))
            StartApp.settle(3000)
            assertEquals("$endpoint $status", false, queueRunning())
        }
        StubServer.fail("", 0)
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("start_session"))
        StartApp.settle(3000)
        val session = Host.serverSessions().entrySet().single().value.asJsonObject
        assertEquals(3, session["images"].asInt)
        assertEquals(true, session["ended"].asBoolean)
    }

    @Test
    fun eachSceneOfASessionIsUploaded() {
        // offline the photo is kept, and a second scene with its own images joins its session
        val online = home.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        setNetwork(null)
        Host.photograph(home)
        StartApp.settle(500)
        db {
            val scene = it.startSceneDao.getAllSceneData(it.startSessionDao.getStartSessionData().sessionUUID).single()
            it.startSceneDao.save(scene.copy(sceneUID = "second"))
            for (i in it.sceneImageDao.getSceneImageData(scene.sessionUID))
                it.sceneImageDao.save(SceneImageData(i.sessionUID, i.sceneTypeId, "second", i.imageCapturedTime, i.sceneDateTime,
                        i.sceneTypeCategory, i.imageUUID + "-2", i.imagePath, 0, i.outletCode, i.imageSerial, i.imageData))
        }

        // the first image is lost after the first scene started; the next run sends the rest
        StubServer.fail(upload("uploadImage"), 0)
        setNetwork(online)
        StubServer.fail("", 0)
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent("start_session"))
        StartApp.settle(5000)
        val session = Host.serverSessions().entrySet().single().value.asJsonObject
        assertEquals(2, session["scenes"].asInt)
        assertEquals(6, session["images"].asInt)
        assertEquals(true, session["ended"].asBoolean)
    }
}
