/*
 * Runs a home screen whose toolbar switches between two looks: a home mode with a tall header
 * image, the user name, a balance subtitle and notifications, and a profile mode with a white bar
 * and a centered red title. Drawer items pick a mode or log out. Both modes restyle the toolbar
 * through setTitle and then swap the fragment in flContent. process shows the home mode, and init
 * starts the upload service if it is not already running. Activity results go to the fragment that
 * matches the checked drawer item.
 */
package com.selberex.ir.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.support.annotation.ColorRes
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.service.ImageUploadService
import com.selberex.ir.ui.outlets.WebDetailActivity
import com.selberex.ir.ui.outlets.view.OutletsFragment
import com.selberex.ir.ui.user.profile.view.ProfileFragment
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.getFloatPref
import com.selberex.ir.utils.getStringPref
import com.selberex.ir.utils.getUserName
import com.ps.storiesApp.utils.extentions.doLogout
import com.ps.storiesApp.utils.extentions.getActionBarHeight
import com.ps.storiesApp.utils.extentions.setStatusBarColor
import com.ps.storiesApp.utils.extentions.setSupportActionBar

class HomeActivity : BaseActivity() {

    /**
     * Read once when the activity is built and may be null; every use falls back with a safe call,
     * so a missing preference store gives an empty user name.
     */
    private val pref: SharedPreferences? = App.instance?.preference

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        setStatusBarColor(R.color.red)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The menu drawable becomes the navigation icon; tapping it reports android.R.id.home,
        // which onOptionsItemSelected uses to open the drawer.
        setSupportActionBar(toolbar, R.color.red, android.R.color.white, pref?.getUserName() ?: "", R.drawable.ic_menu)
        startService()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The drawer opens, but the item is still passed to super, and the result from super is
        // returned.
        if (item?.itemId == android.R.id.home) {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setListener() {
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                // The header is rebuilt each time the drawer opens, so the name and balance always
                // come from the current preferences.
                setHeaderViewData()
            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }


        })
        findViewById<NavigationView>(R.id.navView).setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Marking the item checked is what lets onActivityResult choose the target
                // fragment later.
                item.isChecked = true
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
                when (item.itemId) {
                    R.id.nav_home -> {
                        setDefaultMenu()
                    }
                    R.id.nav_profile -> {
                        findViewById<Toolbar>(R.id.toolbar).apply {
                            findViewById<AppCompatTextView>(R.id.tvReward).visibility = View.GONE
                            (this@HomeActivity.findViewById<AppCompatTextView>(R.id.tvTitle).layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
                            // The icon is tinted red so it shows against the white background set
                            // on the next line.
                            navigationIcon?.setTint(ContextCompat.getColor(this@HomeActivity, R.color.red))
                            (this@HomeActivity.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@HomeActivity, android.R.color.white)))

                            // With these arguments this resolves to the activity's setTitle, not
                            // Toolbar's. It uses the standard action bar height and hides the
                            // notification count and bell.
                            setTitle(getActionBarHeight(this@HomeActivity), item.title.toString(), Gravity.CENTER, R.color.red, isDisplayNt = false)
                            replaceFragment(ProfileFragment(), 0, false)
                            this@HomeActivity.findViewById<AppCompatImageView>(R.id.ivNotifications).visibility = View.INVISIBLE
                        }
                    }
                    R.id.nav_logout -> {
                        doLogout()
                    }
                }
                return true
            }
        })
        // This is the rewards entry in the drawer header. It closes the drawer before the web page
        // opens.
        findViewById<NavigationView>(R.id.navView)
                .getHeaderView(0)
                .findViewById<AppCompatTextView>(R.id.ivRewards)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
                        showRewards()
                    }
                })

        findViewById<AppCompatTextView>(R.id.tvReward).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showRewards()
            }

        })

    }

    override fun process() {
        setDefaultMenu()
    }


    override fun getContentFrameId(): Int {
        return R.id.flContent
    }

    override fun getProgressBar(): View? {
        return findViewById<RelativeLayout>(R.id.progressContainer)
    }

    @SuppressLint("SetTextI18n")
    fun setHeaderViewData() {
        val headerView = findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        headerView.findViewById<AppCompatTextView>(R.id.tvUserName).text = pref?.getUserName() ?: ""
        // The balance defaults to 0f and is formatted with Float.toString, so a stored 12.5 shows
        // as "12.5" inside the balance string.
        headerView.findViewById<AppCompatTextView>(R.id.tvBalance).text = getString(R.string.balance, pref?.getFloatPref(PREF_KEY.TOTAL_REWARD_BALANCE, 0f).toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val navigationView = findViewById<NavigationView>(R.id.navView)
        // An item checked as nav_home routes to OutletsFragment. Any other item, or no checked
        // item at all, routes to ProfileFragment. Fragments are found by their class simple name
        // as tag.
        val fragment = when {
            navigationView.checkedItem?.itemId == R.id.nav_home -> supportFragmentManager.findFragmentByTag(OutletsFragment::class.java.simpleName)
            else -> supportFragmentManager.findFragmentByTag(ProfileFragment::class.java.simpleName)
        }
        // If no fragment with that tag exists, the result is silently dropped.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("SetTextI18n")
    fun setDefaultMenu() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            findViewById<AppCompatTextView>(R.id.tvReward).visibility = View.VISIBLE
            (this@HomeActivity.findViewById<AppCompatTextView>(R.id.tvTitle).layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.2f
            navigationIcon?.setTint(ContextCompat.getColor(this@HomeActivity, android.R.color.white))
            this@HomeActivity.findViewById<Toolbar>(R.id.toolbar).setBackground(ContextCompat.getDrawable(this@HomeActivity, R.mipmap.ic_header))
            // Home mode sizes the toolbar from the dim_100 resource rather than from the standard
            // action bar height.
            val actionBarHeight = this@HomeActivity.resources.getDimensionPixelOffset(R.dimen.dim_100)
            setTitle(actionBarHeight, pref?.getUserName() ?: "", Gravity.START, android.R.color.white, true, getString(R.string.balance, pref?.getFloatPref(PREF_KEY.TOTAL_REWARD_BALANCE, 0f).toString()))
            // A new OutletsFragment is created every time home is selected, including at startup
            // through process.
            replaceFragment(OutletsFragment(), 0, false)
            this@HomeActivity.findViewById<AppCompatImageView>(R.id.ivNotifications).visibility = View.VISIBLE
        }
    }

    /**
     * Resizes the toolbar and fills the title views. An empty subTitle hides the subtitle with
     * GONE, so it takes no space. The count and bell use INVISIBLE, so they keep their space.
     */
    fun setTitle(toolbarHeight: Int, title: String, titleGravity: Int, @ColorRes titleColor: Int, isDisplayNt: Boolean, subTitle: String = "") {
        findViewById<Toolbar>(R.id.toolbar).layoutParams.height = toolbarHeight
        findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        findViewById<AppCompatTextView>(R.id.tvTitle).gravity = titleGravity
        findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, titleColor))
        findViewById<AppCompatTextView>(R.id.tvSubTitle).visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvSubTitle).text = subTitle
        findViewById<AppCompatTextView>(R.id.tvNTCount).visibility = if (isDisplayNt) View.VISIBLE else View.INVISIBLE
        findViewById<AppCompatImageView>(R.id.ivNotifications).visibility = if (isDisplayNt) View.VISIBLE else View.INVISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun setNotificationCount(ntCount: Int) {
        // This only sets the text. Whether the count is visible is decided by setTitle's
        // isDisplayNt.
        findViewById<AppCompatTextView>(R.id.tvNTCount).text = ntCount.toString()
    }

    private fun startService() {
        // The service is not started again while its static instance is set.
        if (ImageUploadService.instance == null) {
            // From API 26 the service must be started with startForegroundService, and the
            // platform then expects it to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(this, Intent(this, ImageUploadService::class.java));
            } else {
                startService(Intent(this, ImageUploadService::class.java));
            }
        }
    }

    fun showRewards() {
        val intent = Intent(this, WebDetailActivity::class.java).apply {
            putExtra("title", getString(R.string.rewards))
            // The URL comes from preferences and is an empty string when it is missing or the
            // store is null.
            putExtra("url", App.instance?.preference?.getStringPref(PREF_KEY.REWARD_URL, "") ?: "")
        }
        startActivity(intent)
    }

}
