/*
 * Uses the Host.HomeWithService rule to get a Home screen, answers its runtime permission request
 * one way or the other, and then gives the location manager a GPS fix. When permission is granted,
 * the fix's accuracy reaches App and its coordinates appear in a session the stub records after a
 * photo. When it is refused, the latitude stays "0.0" and Home keeps running.
 */
package com.selberex.ir

import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    @get:Rule
    val session = Host.HomeWithService()
    private val home get() = session.home

    /** The system answers Home's permission request, then the GPS has a fix. */
    private fun answer(granted: Boolean) {
        // The last request Home made is answered with its own code and permissions. Grants are
        // registered with the shadow application before the callback, so checks made inside it
        // pass.
        val request = shadowOf(home).lastRequestedPermission
        val permissions = request.requestedPermissions
        if (granted) shadowOf(home.application).grantPermissions(*permissions)
        home.onRequestPermissionsResult(request.requestCode, permissions,
            IntArray(permissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        shadowOf(home.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 45.4642
            longitude = 9.19
            accuracy = 12f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        StartApp.settle(500)
    }

    @Test
    fun grantedPermissionsAndAFixReachTheSessionStart() {
        answer(granted = true)
        assertEquals("12.0", App.instance!!.getAccuracy())

        Host.photograph(home)
        // The long settle after Host.photograph gives the session time to reach the stub before
        // its recorded sessions are read.
        StartApp.settle(3000)
        val sessions = Host.serverSessions().entrySet().map { it.value.asJsonObject }
        assertTrue(sessions.any { it["latitude"]?.asString == "45.4642" && it["longitude"]?.asString == "9.19" })
    }

    @Test
    fun refusedPermissionsLeaveTheLocationUnknown() {
        answer(granted = false)
        assertEquals("0.0", App.instance!!.getLatitude())
        assertFalse(home.isFinishing)
    }
}
