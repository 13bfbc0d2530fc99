/*
 * Robolectric tests of the screen reached after login. The first test checks that the user's name
 * and balance show in the toolbar and in the drawer header, that the upload service is started,
 * and that drawer items swap the content fragment. It also checks that both reward entries open
 * WebDetailActivity with the stored reward URL, and that this page hides its progress once loaded
 * and closes on the home button. The second test saves a pending scene result and logs out from
 * the drawer. It then checks that the stored login and the pending results are cleared, that the
 * service stops itself and that login opens again.
 */
package com.selberex.ir

import android.app.Activity
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.service.ImageUploadService
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.outlets.WebDetailActivity
import com.selberex.ir.ui.outlets.view.OutletsFragment
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.ui.user.profile.view.ProfileFragment
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLoginUserId
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    /**
     * Home is built from the intent the login screen started after a successful login.
     */
    private fun home(): HomeActivity = Host.start(HomeActivity::class.java, Host.next(Host.login())!!)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun drawerRoutesAndHeaderShowsUserData() {
        val home = home()
        assertEquals("Maria Rossi", text(home, R.id.tvTitle))
        assertEquals("Balance: 120.5", text(home, R.id.tvSubTitle))
        // Robolectric records a started service instead of running it, so the test reads the class
        // name from the recorded intent.
        assertEquals(ImageUploadService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.component?.className)
        val nav = home.findViewById<NavigationView>(R.id.navView)
        assertEquals(R.id.nav_home, nav.checkedItem?.itemId)

        // false opens the drawer without animation, so the header can be read at once.
        home.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START, false)
        val header = nav.getHeaderView(0)
        assertEquals("Maria Rossi", header.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("Balance: 120.5", header.findViewById<TextView>(R.id.tvBalance).text.toString())

        // performIdentifierAction selects the item the same way a tap does; the wait lets the
        // fragment change take effect.
        nav.menu.performIdentifierAction(R.id.nav_profile, 0)
        StartApp.settle(500)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flContent) is ProfileFragment)
        // The toolbar's reward link is hidden while the profile page shows.
        assertEquals(View.GONE, home.findViewById<View>(R.id.tvReward).visibility)
        nav.menu.performIdentifierAction(R.id.nav_home, 0)
        StartApp.settle(500)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flContent) is OutletsFragment)

        home.findViewById<View>(R.id.tvReward).performClick()
        assertEquals(WebDetailActivity::class.java.name, Host.next(home)?.component?.className)
        header.findViewById<View>(R.id.ivRewards).performClick()
        val rewards = Host.next(home)!!
        assertEquals(WebDetailActivity::class.java.name, rewards.component?.className)
        // The URL extra has to equal the reward URL that login saved in preferences.
        assertEquals(Host.prefs.getString(PREF_KEY.REWARD_URL, ""), rewards.getStringExtra("url"))
        val web = Host.start(WebDetailActivity::class.java, rewards)
        assertEquals("Rewards", text(web, R.id.tvTitle))
        val page = shadowOf(web.findViewById<WebView>(R.id.webView))
        assertEquals(rewards.getStringExtra("url"), page.lastLoadedUrl)
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.progressContainer).visibility)
        // The shadow WebView loads no page, so onPageFinished is called by hand to reach the code
        // that hides the progress.
        page.webViewClient.onPageFinished(web.findViewById(R.id.webView), page.lastLoadedUrl)
        assertEquals(View.GONE, web.findViewById<View>(R.id.progressContainer).visibility)
        // android.R.id.home is the toolbar's up button.
        shadowOf(web).clickMenuItem(android.R.id.home)
        assertTrue(web.isFinishing)
    }

    @Test
    fun logoutClearsLoginAndOpensLogin() {
        val home = home()
        // A separate service instance is created here so the test can check whether logout makes
        // it stop itself.
        val service = Robolectric.buildService(ImageUploadService::class.java).create()
        val results = App.instance!!.database!!.penddingSceneResultDao!!
        // DAO calls run on their own thread and are joined before the test goes on, keeping them
        // off the main thread.
        thread { results.save(PendingSceneResultData("s", "c", "OUT-101", "CL-1001")) }.join()

        home.findViewById<NavigationView>(R.id.navView).menu.performIdentifierAction(R.id.nav_logout, 0)
        StartApp.settle(500)

        // Logout resets the stored user id to 0 and removes the auth token.
        assertEquals(0, Host.prefs.getLoginUserId())
        assertNull(Host.prefs.getString(PREF_KEY.AUTH_TOKEN, null))
        var left = -1
        thread { left = results.getPendingSceneResultList().size }.join()
        assertEquals(0, left)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertEquals(LoginActivity::class.java.name, Host.next(home)?.component?.className)
        assertTrue(home.isFinishing)
        // With the login cleared, launching the app lands on LoginActivity.
        assertEquals(LoginActivity::class.java, StartApp.launch().javaClass)
    }
}
