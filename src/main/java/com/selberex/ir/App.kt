/*
 * Application subclass that stores itself in a static slot at startup, opens one named
 * SharedPreferences file, and reads and writes location, accuracy-mode and login state in it
 * through extension helpers. The Room database is fetched lazily on first use of database and kept
 * afterwards. All accessors go through the nullable preference, so calls made before onCreate do
 * nothing or return the fixed fallbacks.
 */
package com.selberex.ir

import android.app.Application
import android.content.SharedPreferences
import com.selberex.ir.db.AppDatabase
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getAccuracy
import com.selberex.ir.utils.getIntPref
import com.selberex.ir.utils.getLatitute
import com.selberex.ir.utils.getLocationAccuracyMode
import com.selberex.ir.utils.getLogitute
import com.selberex.ir.utils.getPreference
import com.selberex.ir.utils.setAccuracy
import com.selberex.ir.utils.setLatitute
import com.selberex.ir.utils.setLocationAccuracyMode
import com.selberex.ir.utils.setLogitute

class App : Application() {


    override fun onCreate() {
        super.onCreate()
        // Assigned before the preference is opened; instance returns null until this line has run.
        app = this

        preference = getPreference(PREF_KEY.PREF_NAME)
    }


    companion object {
        private var app: App? = null

        val instance: App?
            get() = app
    }


    var preference: SharedPreferences? = null

    private var db: AppDatabase ?= null

    /**
     * On first read this stores the process-wide instance from AppDatabase.getDatabase in db and
     * returns that same object on later reads.
     */
    val database: AppDatabase? get() {
        if (db == null) {
            db = AppDatabase.getDatabase(this)
        }
        return db
    }

    fun setLatitude(latitude: String){
        preference?.let { it.setLatitute(latitude) }
    }

    fun setLongitude(longitude: String){
        preference?.let { it.setLogitute(longitude) }
    }

    fun setAccuracy(accuracy: String){
        preference?.let { it.setAccuracy(accuracy) }
    }

    fun getLatitude(): String {
        return preference?.let {
                it.getLatitute()
            }?:"0.0"
        }

    fun getLongitude(): String? {
        return preference?.let {
            it.getLogitute()
        }?:"0.0"
    }

    fun getAccuracy(): String? {
        return preference?.let {
            it.getAccuracy()
        }?:"0"
    }

    fun getLocationAccuracyMode(): Int {
        return preference?.let {
            it.getLocationAccuracyMode()
        }?:-1
    }

    fun setLocationAccuracyMode(accuracyMode: Int) {
        preference?.let {
            it.setLocationAccuracyMode(accuracyMode)
        }
    }

    fun isLogin(): Boolean{
        // Elvis binds tighter than >, so with no preference the value becomes 0 and the result is
        // false; a stored USER_ID above 0 means logged in.
        return preference?.let {
            it.getIntPref(PREF_KEY.USER_ID,0)
        }?:0 > 0
    }

    }
