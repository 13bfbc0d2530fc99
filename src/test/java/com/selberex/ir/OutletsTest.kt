/*
 * Checks Home's outlet list as fed by the stub after a login. This covers the period and balance
 * headers, the outlet rows, expanding an outlet into its cooler row, and the upload status that
 * follows connectivity broadcasts. A second test covers an account with no outlets, an unknown
 * user id and an expired token. The last two tests check that two data classes hash as they
 * compare and how EqualSpacingItemDecoration spaces grid cells. Each call to home() starts a new
 * Home, which loads with whatever the preferences hold at that moment.
 */
package com.selberex.ir

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLoginUserId
import com.selberex.ir.utils.putIntPref
import com.selberex.ir.utils.putStringPref
import com.selberex.ir.utils.view.recyclerView.EqualSpacingItemDecoration
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class OutletsTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    /**
     * Started without an intent, Home depends on the preferences left by an earlier Host.login.
     */
    private fun home() = Host.start(HomeActivity::class.java)

    private fun row(home: HomeActivity, position: Int) =
        home.findViewById<RecyclerView>(R.id.rvOutlets).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsOutletsAndExpandsCoolers() {
        Host.next(Host.login())
        val home = home()
        assertEquals("This period: 01-06-2024 - 30-06-2024", text(home.window.decorView, R.id.tvPeriod))
        assertEquals("Period balance: 0.0", text(home.window.decorView, R.id.tvBalance))
        val list = home.findViewById<RecyclerView>(R.id.rvOutlets)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Bar Centrale - OUT-101", text(row(home, 0), R.id.tvOutletName))
        // The second outlet has achieved 0.0 of 10.0, which shows the sad smiley. createdFromResId
        // compares the drawable by its resource id.
        assertEquals("0.0 out of 10.0 achieved", text(row(home, 1), R.id.tvAchievement))
        assertEquals(R.mipmap.ic_smily_sad, shadowOf(row(home, 1).findViewById<ImageView>(R.id.ivSmiley).drawable).createdFromResId)

        // Tapping an outlet row toggles it. This tap inserts its single cooler after it and raises
        // the count from 2 to 3, and the same tap at the end removes it again.
        row(home, 1).performClick()
        StartApp.settle(300)
        assertEquals(3, list.adapter!!.itemCount)
        val cooler = row(home, 2)
        assertEquals("Kiosk cooler - CL-1003", text(cooler, R.id.tvCoolerNameCode))
        assertEquals("Photo needed", text(cooler, R.id.tvPhotoStatus))
        assertEquals("10.0 / 10.0", text(cooler, R.id.tvReward))
        // An empty upload status means no network warning is shown for the cooler.
        assertEquals("", text(cooler, R.id.tvUploadStatus))

        // The active network is kept so it can be restored. Clearing it and sending
        // CONNECTIVITY_CHANGE_ACTION through the local broadcast manager must mark the cooler "No
        // network", and restoring it must clear the text.
        val connectivity = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent(Constants.CONNECTIVITY_CHANGE_ACTION))
        StartApp.settle(300)
        // The row is looked up again after settle rather than reusing cooler, since the list may
        // rebind its views after the broadcast.
        assertEquals("No network", text(row(home, 2), R.id.tvUploadStatus))
        shadowOf(connectivity).setActiveNetworkInfo(online)
        LocalBroadcastManager.getInstance(home).sendBroadcast(Intent(Constants.CONNECTIVITY_CHANGE_ACTION))
        StartApp.settle(300)
        assertEquals("", text(row(home, 2), R.id.tvUploadStatus))

        row(home, 1).performClick()
        StartApp.settle(300)
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun emptyListNotFoundAndUnauthorized() {
        // The sign-up is posted straight to the stub as a form body, so user2 exists with no
        // outlets without going through the sign-up screens.
        val signUp = URL(System.getProperty("ir.baseUrl") + "controllers/iRApi/user/SignUp").openConnection() as HttpURLConnection
        signUp.doOutput = true
        signUp.outputStream.use { it.write("email=user2%40mail.example&firstName=Ada&lastName=Neri&password=secret".toByteArray()) }
        assertEquals(200, signUp.responseCode)
        Host.next(Host.login("user2@mail.example", "secret"))
        val empty = home()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvEmpty).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.rvOutlets).visibility)

        // The stub does not know user id 99, and Home reports that with the not-available message
        // in an alert.
        Host.prefs.putIntPref(PREF_KEY.USER_ID, 99)
        val notFound = home()
        assertEquals(notFound.getString(R.string.msg_not_item_available), Host.alertText())

        // With an expired token Home starts login and leaves the stored user id at 0.
        Host.prefs.putStringPref(PREF_KEY.AUTH_TOKEN, "expired")
        val expired = home()
        assertEquals(LoginActivity::class.java.name, Host.next(expired)?.component?.className)
        assertEquals(0, Host.prefs.getLoginUserId())
    }

    @Test
    fun coolersAndPendingResultsHashAsTheyCompare() {
        // A HashSet finds an element only when hashCode agrees as well as equals. So each line
        // checks that an object built with fewer or different fields hashes like the fuller one it
        // equals.
        assertTrue(hashSetOf(PendingSceneResultData("s", "c", "OUT-101", "CL-1001")).contains(PendingSceneResultData("CL-1001")))
        assertTrue(hashSetOf(CoolerData(coolerCode = "CL-1001", coolerStatusCode = 3)).contains(CoolerData(coolerCode = "CL-1001")))
    }

    @Test
    fun gridSpacingIsEqualBetweenAndAroundCells() {
        // A two-column grid of four cells in an exact 200 by 200 box, with spacing 8. The spacing
        // is read back as decoration insets from the layout manager after layout.
        val grid = RecyclerView(RuntimeEnvironment.getApplication())
        grid.layoutManager = GridLayoutManager(grid.context, 2)
        grid.addItemDecoration(EqualSpacingItemDecoration(8))
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 4
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        val exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY)
        grid.measure(exactly, exactly)
        grid.layout(0, 0, 200, 200)
        val lm = grid.layoutManager!!
        fun space(cell: Int) = grid.getChildAt(cell).let {
            listOf(lm.getLeftDecorationWidth(it), lm.getTopDecorationHeight(it), lm.getRightDecorationWidth(it), lm.getBottomDecorationHeight(it))
        }
        // Cell 0, at the top left, gets 8 on its left and top and 0 on its right and bottom. Cell
        // 3, at the bottom right, gets 8 on every side.
        assertEquals(listOf(8, 8, 0, 0), space(0))
        assertEquals(listOf(8, 8, 8, 8), space(3))
    }
}
