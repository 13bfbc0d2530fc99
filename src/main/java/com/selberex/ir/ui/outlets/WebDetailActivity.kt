/*
 * Shows a web page in a WebView under a red toolbar with a white, centered title. The page address
 * comes from the launching intent's "url" extra. init reads that address and styles the toolbar.
 * process configures the WebView, shows the progress view and starts loading. MyBrowser hides the
 * progress view when a page finishes.
 */
package com.selberex.ir.ui.outlets

import android.support.annotation.ColorRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selberex.ir.R
import com.selberex.ir.utils.base.BaseActivity
import com.ps.storiesApp.utils.extentions.getActionBarHeight
import com.ps.storiesApp.utils.extentions.setStatusBarColor
import com.ps.storiesApp.utils.extentions.setSupportActionBar
import kotlinx.android.synthetic.main.activity_webview.*

class WebDetailActivity : BaseActivity() {

    // Stays empty until init reads the "url" extra, so init must run before process loads it.
    private var loadURL = ""

    override fun getLayout(): Int {
        // Starts the enter animation as a side effect of returning the layout id.
        overridePendingTransition(R.anim.slide_in_up, R.anim.activity_exit)
        return R.layout.activity_webview
    }

    override fun init() {
        val title = getString(R.string.rewards)
        loadURL = intent.getStringExtra("url")

        setStatusBarColor(R.color.red)
        toolbar?.let {
            setSupportActionBar(
                it,
                R.color.red,
                R.color.white,
                title,
                R.drawable.ic_arrow_back
            )
        }

        (tvTitle.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
        // Tints the back arrow white on the toolbar that setSupportActionBar has just configured.
        toolbar?.navigationIcon?.setTint(
            ContextCompat.getColor(
                this@WebDetailActivity,
                R.color.white
            )
        )
        toolbar?.setBackgroundColor(ContextCompat.getColor(this@WebDetailActivity, R.color.red))
        setTitle(
            getActionBarHeight(
                this@WebDetailActivity
            ), title, Gravity.CENTER, R.color.white, false
        )
        ivNotifications.visibility = View.INVISIBLE
    }

    override fun getProgressBar(): View? = progressContainer

    override fun process() {
        // The progress view stays visible until MyBrowser's onPageFinished calls dismissProgress.
        showProgress()
        val webSettings: WebSettings = webView.settings
        webSettings.loadsImagesAutomatically = true

        webView.settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // With a WebViewClient set, links the page opens load inside this WebView rather than in
        // another app.
        webView.webViewClient = MyBrowser()

        webView.loadUrl(loadURL)
    }

    private inner class MyBrowser : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            dismissProgress()
        }
    }

    override fun setListener() {
    }

    override fun getContentFrameId(): Int = 0

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

            // The toolbar's back arrow acts like the system back button, and the item is still
            // passed on to super.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    // Resizes the toolbar and styles the title. An empty subTitle makes the subtitle GONE so it
    // frees its space. With isDisplayNt false, the count and icon become INVISIBLE and keep their
    // space.
    fun setTitle(
        toolbarHeight: Int, title: String, titleGravity: Int,
        @ColorRes titleColor: Int, isDisplayNt: Boolean, subTitle: String = ""
    ) {
        toolbar?.layoutParams?.height = toolbarHeight

        tvTitle.gravity = titleGravity
        tvTitle.setTextColor(ContextCompat.getColor(this, titleColor))

        tvSubTitle.visibility = if (subTitle.isEmpty()) View.GONE else View.VISIBLE
        tvSubTitle.text = subTitle

        tvNTCount.visibility = if (isDisplayNt) View.VISIBLE else View.INVISIBLE
        ivNotifications.visibility = if (isDisplayNt) View.VISIBLE else View.INVISIBLE
    }
}
