/*
 * Extension functions over SharedPreferences that read and write typed values, plus helpers bound
 * to fixed PREF_KEY keys for server type, the logged-in user, language and last known location.
 * Every writer opens its own editor and calls commit(), which writes synchronously on the calling
 * thread. Readers return the supplied default when a key is absent. Logout is split in two:
 * clearLoginDetails drops session and reward keys, while removeRememberedLogin drops the saved
 * email, password and remember-me flag.
 */
package com.selberex.ir.utils

import android.content.Context
import android.content.SharedPreferences

import com.selberex.ir.App
import com.ps.storiesApp.utils.extentions.logI

/**
 * Opens the named preference file in private mode; callers must pass the same name to reach the
 * same store.
 */
fun App.getPreference(prefName: String): SharedPreferences {
    return getSharedPreferences(prefName, Context.MODE_PRIVATE)
}


////////// PUT PREFERENCES ///////////
fun SharedPreferences.putStringPref(key: String, value: String?) {
    // Null or empty strings are never written, so the key keeps its earlier value; for example
    // putStringPref(k, "") leaves a stored "abc" in place and only logs.
    if (value.isNullOrEmpty())
        logI("Invalid key : " + key + " - value : " + value)
    else {
        val editor = edit()
        editor?.putString(key, value)
        editor?.commit()
    }

}

fun SharedPreferences.putIntPref(key: String, value: Int) {
    val editor = edit()
    editor?.putInt(key, value)
    editor?.commit()
}

fun SharedPreferences.putFloatPref(key: String, value: Float) {
    val editor = edit()
    editor?.putFloat(key, value)
    editor?.commit()
}

fun SharedPreferences.putBooleanPref(key: String, value: Boolean) {
    val editor = edit()
    editor?.putBoolean(key, value)
    editor?.commit()
}


////////// GET PREFERENCES ///////////
fun SharedPreferences.getStringPref(key: String, defaultVal: String): String? {
    return getString(key, defaultVal)
}

fun SharedPreferences.getIntPref(key: String, defaultVal: Int): Int {
    return getInt(key, defaultVal)
}

fun SharedPreferences.getFloatPref(key: String, defaultVal: Float): Float {
    return getFloat(key, defaultVal)
}

fun SharedPreferences.getBooleanPref(key: String, defaultVal: Boolean): Boolean {
    return getBoolean(key, defaultVal)
}

fun SharedPreferences.setServerType(serverType: Int) {
    putIntPref(PREF_KEY.SERVER_TYPE, serverType)
}

/**
 * Falls back to Constants.SERVER_TYPE.QA when no server type has been stored.
 */
fun SharedPreferences.getServerType(): Int {
    return getIntPref(PREF_KEY.SERVER_TYPE, Constants.SERVER_TYPE.QA)
}

fun SharedPreferences.getLoginUserId(): Int {
    // Returns 0 when no user id is stored, including after clearLoginDetails.
    return getIntPref(PREF_KEY.USER_ID, 0)
}

fun SharedPreferences.getUserName(): String {
    // Joins first and last name with one space and treats missing parts as empty: only FIRST_NAME
    // "Ann" gives "Ann ", and neither stored gives " ".
    return (getStringPref(PREF_KEY.FIRST_NAME, "") ?: "") + " " + (getStringPref(PREF_KEY.LAST_NAME, "") ?: "")
}

/**
 * Delete preference value mapped for key
 * @param key key for which the value is to be deleted
 */

fun SharedPreferences.remove(key: String) {
    val edit = edit()
    edit?.remove(key)
    edit.commit()
}


fun SharedPreferences.removeRememberedLogin() {
    val edit = edit()
    edit?.remove(PREF_KEY.EMAIL)
    edit?.remove(PREF_KEY.PASSWORD)
    edit?.remove(PREF_KEY.REMEMBER_ME)
    edit.commit()
}

/**
 * Clear stored login details on logout
 */
fun SharedPreferences.clearLoginDetails() {
    // All removals share one editor, so a single commit applies them together.
    val edit = edit()
    edit.remove(PREF_KEY.USER_ID)
    edit.remove(PREF_KEY.FIRST_NAME)
    edit.remove(PREF_KEY.LAST_NAME)
    edit.remove(PREF_KEY.PROFILE_PIC_URL)
    edit.remove(PREF_KEY.AUTH_TOKEN)
    edit.remove(PREF_KEY.ACCOUNT_TOKEN)

    edit.remove(PREF_KEY.TOTAL_EARNED_REWARDS)
    edit.remove(PREF_KEY.TOTAL_REWARD_BALANCE)
    edit.remove(PREF_KEY.MINIMUM_ORDER_QUANTITY)
    edit.remove(PREF_KEY.REWARD_URL)
    edit.remove(PREF_KEY.PERIOD_REWARD)
    edit.remove(PREF_KEY.PERIOD_DATE)
    edit.commit()
}

fun SharedPreferences.getLanguage(): String? = getStringPref(PREF_KEY.LANGUAGE, "")


fun SharedPreferences.setLatitute(latitude: String) {
    putStringPref(PREF_KEY.LATITUDE, latitude)
}

fun SharedPreferences.setLogitute(logitude: String) {
    putStringPref(PREF_KEY.LONGITUDE, logitude)
}

fun SharedPreferences.setAccuracy(accuracy: String) {
    putStringPref(PREF_KEY.ACCURACY, accuracy)
}

fun SharedPreferences.getLatitute(): String? {
    // Coordinates are kept as strings; "0.0" is returned until a value has been stored.
    return getStringPref(PREF_KEY.LATITUDE, "0.0")
}

fun SharedPreferences.getLogitute(): String? {
    return getStringPref(PREF_KEY.LONGITUDE, "0.0")
}

fun SharedPreferences.getAccuracy(): String? {
    return getStringPref(PREF_KEY.ACCURACY, "0")
}

fun SharedPreferences.setLocationAccuracyMode(accuracyMode: Int) {
    putIntPref(PREF_KEY.ACCURACY_MODE, accuracyMode)
}

fun SharedPreferences.getLocationAccuracyMode(): Int {
    // Returns -1 when no accuracy mode has been stored.
    return getIntPref(PREF_KEY.ACCURACY_MODE, -1)
}
