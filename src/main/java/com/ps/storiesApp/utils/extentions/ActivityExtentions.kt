package com.ps.storiesApp.utils.extentions

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.selberex.ir.R
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.base.BaseFragment

//**************************************************************************************************
// Base Activity extentions
//**************************************************************************************************


/**
 * Set support Action bar to AppCompatActivity
 * @param toolbar
 * @param bgColorRes
 * @param title
 */
fun BaseActivity.setSupportActionBar(toolbar: Toolbar, @ColorRes bgColorRes: Int, @ColorRes titleColorRes: Int,
                                     title: String, hasBackNavg: Boolean) {
    // This must run first: supportActionBar stays null until the toolbar is installed, and the
    // block below would then be skipped.
    setSupportActionBar(toolbar)
    if (!TextUtils.isEmpty(title)) {
        // The toolbar layout must contain txt_toobar_title; without it the lookup gives null and
        // setting the text throws.
        val titleTxtView = toolbar.findViewById<TextView>(R.id.txt_toobar_title)
        titleTxtView.text = title.capFirstChar() //set first char capital
        titleTxtView.setTextColor(ContextCompat.getColor(this, titleColorRes))
        titleTxtView.visibility = View.VISIBLE
    }
    // The custom centered TextView carries the title, so the default title is hidden to keep it
    // from being drawn twice.
    if(supportActionBar != null) {
        supportActionBar!!.title = title
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false) // disable the default title element here (for centered title)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, bgColorRes)))
        supportActionBar!!.setDisplayHomeAsUpEnabled(hasBackNavg) // set this to visible only needed to show home icon or back nav icon
    }

}

/**
 * Set support Action bar to AppCompatActivity
 * @param toolbar
 * @param bgColorRes
 * @param title
 */
fun BaseActivity.setSupportActionBar(toolbar: Toolbar, @ColorRes bgColorRes: Int, @ColorRes titleColorRes: Int,
                                     title: Int, @DrawableRes navIcon: Int) {
    setSupportActionBar(toolbar)
    if (isValidString(title)) {
        val titleTxtView = toolbar.findViewById<TextView>(R.id.txt_toobar_title)
        titleTxtView.text = this.getString(title).capFirstChar() //set first char capital
        titleTxtView.setTextColor(ContextCompat.getColor(this, titleColorRes))
        titleTxtView.visibility = View.VISIBLE
    }
    if(supportActionBar != null) {
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false) // disable the default title element here (for centered title)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, bgColorRes)))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(navIcon)
    }
}
/**
 * Set support Action bar to AppCompatActivity
 * @param toolbar
 * @param bgColorRes
 * @param title
 */
fun BaseActivity.setSupportActionBar(toolbar: Toolbar, @ColorRes bgColorRes: Int, @ColorRes titleColorRes: Int,
                                     title: String, @DrawableRes navIcon: Int) {
    setSupportActionBar(toolbar)
    if (!TextUtils.isEmpty(title)) {
        val titleTxtView = toolbar.findViewById<TextView>(R.id.txt_toobar_title)
        titleTxtView.setTextColor(ContextCompat.getColor(this, titleColorRes))
        titleTxtView.visibility = View.VISIBLE
    }
    if (supportActionBar != null) {
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false) // disable the default title element here (for centered title)
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, bgColorRes)))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(navIcon)
    }
}

/**
 * Set support Action bar to AppCompatActivity with drawable color
 * @param toolbar
 * @param title
 */
fun BaseActivity.setSupportActionBar(toolbar: Toolbar, background: Drawable?, @ColorRes titleColorRes: Int,
                                     title: String, @DrawableRes navIcon: Int) {
    setSupportActionBar(toolbar)
    // The background goes on the toolbar view itself rather than on the action bar; a null
    // drawable clears it.
    toolbar.background = background
    if (!TextUtils.isEmpty(title)) {
        val titleTxtView = toolbar.findViewById<TextView>(R.id.txt_toobar_title)
        titleTxtView.text = title.capFirstChar() //set first char capital
        titleTxtView.setTextColor(ContextCompat.getColor(this, titleColorRes))
        titleTxtView.visibility = View.VISIBLE
    }
    if (supportActionBar != null) {
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        supportActionBar!!.setDisplayShowTitleEnabled(false) // disable the default title element here (for centered title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(navIcon)
    }
}

fun BaseActivity.startActivity(intent: Intent, transition: Constants.ACTIVITY_TRANSITION) {
    // overridePendingTransition only takes effect when called right after startActivity or finish.
    this.startActivity(intent)
    when (transition) {
        Constants.ACTIVITY_TRANSITION.RIGHT_OPEN -> overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        Constants.ACTIVITY_TRANSITION.TOP_OPEN -> overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        // Zero resource ids turn the animation off.
        Constants.ACTIVITY_TRANSITION.NONE -> overridePendingTransition(0, 0)
    }
} //end of the startActivity fun

fun AppCompatActivity.startActivity(intent: Intent, transition: Constants.ACTIVITY_TRANSITION) {
    this.startActivity(intent)
    when (transition) {
        Constants.ACTIVITY_TRANSITION.RIGHT_OPEN -> overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        Constants.ACTIVITY_TRANSITION.TOP_OPEN -> overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        Constants.ACTIVITY_TRANSITION.NONE -> overridePendingTransition(0, 0)
    }
} //end of the startActivity fun


fun BaseFragment.startActivity(intent: Intent, transition: Constants.ACTIVITY_TRANSITION) {
    this.startActivity(intent)
    // Every value other than RIGHT_OPEN, NONE included, gets the slide-up pair; with the fragment
    // detached, activity is null and no transition is set.
    if (transition == Constants.ACTIVITY_TRANSITION.RIGHT_OPEN) {
        activity?.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    } else {
        activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }
}

//**************************************************************************************************
// Base Activity extentions
//**************************************************************************************************

/**
 * Activity finish with transition effect
 * @param transition
 */
fun BaseActivity.finish(transition: Constants.ACTIVITY_TRANSITION) {
    // Calling exitTransition after finish is what applies it to the closing animation.
    this.finish() //finish the activity
    exitTransition(transition)
}

fun BaseActivity.finish(transition: Constants.ACTIVITY_TRANSITION, resultCode: Int) {
    this.setResult(resultCode)
    this.finish()//finish the activity
    exitTransition(transition)
}

fun BaseActivity.exitTransition(transition: Constants.ACTIVITY_TRANSITION) {
    // Only RIGHT_CLOSE gives the slide-right pair; every other value slides down.
    if (transition == Constants.ACTIVITY_TRANSITION.RIGHT_CLOSE)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    else
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
}

fun BaseActivity.setStatusBarColor(@ColorRes color: Int) {
    // statusBarColor is only drawn while this flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(this, color)
}

/**
 * Get the action bar height of the device for tolbar
 */
fun getActionBarHeight(activity: AppCompatActivity): Int {
    val attrs = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
    // This is 0 when the theme lacks actionBarSize; the pixel value is truncated, so 147.7 becomes
    // 147.
    val height = attrs.getDimension(0, 0f).toInt()
    // The TypedArray goes back to a shared pool here, so the value has to be read before this
    // call.
    attrs.recycle()
    return height
}
