/*
 * Shows a splash layout, then after a short delay routes the user to the home screen or the login
 * screen and closes itself. Before anything is drawn, it makes sure a language preference exists,
 * choosing one from the device locale on first run, and applies it to the app resources. It also
 * starts App Center analytics and crash reporting.
 */
package com.selberex.ir.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getLanguage
import com.selberex.ir.utils.getLoginUserId
import com.selberex.ir.utils.putStringPref
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.ps.storiesApp.utils.extentions.startActivity
import java.util.Locale

class SplashScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView so the layout is inflated with the chosen
        // locale.
        setDefaultLanguage()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        AppCenter.start(
            application, "YOUR_APP_CENTER_SECRET",
            Analytics::class.java, Crashes::class.java
        )

        // After 600 ms the activity moves on, opening with the right-open transition.
        Handler().postDelayed({
            goToHome(Constants.ACTIVITY_TRANSITION.RIGHT_OPEN)
        }, 600)
    }

    private fun goToHome(transitions: Constants.ACTIVITY_TRANSITION) {
        // If the preference store or the saved id is missing, the value is 0, which counts as
        // logged out.
        val loginUserId=App.instance?.preference?.getLoginUserId() ?:0
        if (loginUserId >0)
            startActivity(Intent(this, HomeActivity::class.java), transitions)
        else
            startActivity(Intent(this, LoginActivity::class.java), transitions)
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish()
    }

    fun setLocale(lang: String) {

        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
    }

    fun setDefaultLanguage() {
        val contains = App.instance?.preference?.contains(PREF_KEY.LANGUAGE) ?: false
        if (!contains) {
            // Only English or Italian device languages are kept. Any other language is replaced,
            // so a device set to "de" stores "en".
            var language = Locale.getDefault().language
            when (language) {
                Locale.ENGLISH.language, Locale.ITALY.language -> {

                }
                else -> {
                    language = Locale.ENGLISH.language
                }
            }
            App.instance?.preference?.putStringPref(PREF_KEY.LANGUAGE, language)
        }

        // Falls back to English when the preference store is unavailable.
        val languageCode = App.instance?.preference?.getLanguage() ?: Locale.ENGLISH.language
        setLocale(languageCode)
    }


}
