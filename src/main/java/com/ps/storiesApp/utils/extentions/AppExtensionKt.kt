/*
 * Top-level helpers used across the app: the logout flow, error reporting, toasts, share intents,
 * media folder and file paths, HTML and email parsing, date and timestamp conversion, starting
 * services, local broadcasts and a connectivity check. The functions do not depend on each other's
 * state. Many catch exceptions and hand the caller a default instead: false, 0, an empty string or
 * no toast. Failures are routed through showException, and which overload it resolves to decides
 * whether Crashlytics sees them.
 */
package com.ps.storiesApp.utils.extentions

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import com.crashlytics.android.Crashlytics
import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.service.ImageUploadService
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.clearLoginDetails

import java.io.File
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

//User Logout
fun BaseActivity.doLogout() {
    // Runs the logout task on the shared thread pool, so it runs in parallel rather than queued
    // behind other AsyncTasks, while this method carries on.
    LogoutAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    //CLEAR login details from shared Prefrences..
    App.instance?.preference?.let {
        // Skipped silently when the App instance or its preference store is null.
        it.clearLoginDetails();
    }
    //STOP running upload service..
    if (ImageUploadService.instance != null) {
        // Only a running instance is stopped; with none, nothing happens.
        ImageUploadService.instance?.stopSelf();
    }
    val intent = Intent(this, LoginActivity::class.java);
    // CLEAR_TOP removes the activities above an existing LoginActivity in the task, instead of
    // stacking another copy on top.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent, Constants.ACTIVITY_TRANSITION.RIGHT_CLOSE)
    // Ends this activity so that back does not return to the logged-in screen.
    finish();
}

fun ViewGroup.inflate(inflater: LayoutInflater, @LayoutRes layout: Int): View {
    // attachToRoot is false, so the group only supplies layout params, and the caller must add the
    // returned view itself.
    return inflater.inflate(layout, this, false)
}

/**
 * Any failure while reporting is swallowed, so calling this never throws. Crashlytics receives the
 * message and the exception.
 */
fun Exception.showException() {
    try {
        Crashlytics.log(message);
        Crashlytics.logException(this);
        printStackTrace();
    } catch (e: Exception) {
        e.printStackTrace();
    }
}

/**
 * Throwables that are not Exceptions land here and are only printed, never sent to Crashlytics;
 * Exception receivers resolve to the more specific overload above.
 */
fun Throwable.showException() {
    try {
        printStackTrace();
    } catch (e: Exception) {
        e.printStackTrace();
    }
}

fun Activity.showToast(message: String) {
    try {
        // Only this overload skips empty messages; the other String overloads show them anyway.
        if (message.isNotEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        e.showException()
    }
}

fun Activity.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.showException()
    }
}

/**
 * An Activity receiver picks the more specific Activity overloads above, so this one serves
 * services, the application and other contexts.
 */
fun Context.showToast(message: String) {
    try {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.showException()
    }
}

fun Context.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.showException()
    }
}

fun Fragment.showToast(message: String) {
    try {
        // context!! throws when the fragment is not attached; the catch reports it and no toast
        // appears.
        Toast.makeText(context!!, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.showException()
    }
}

fun Fragment.showToast(@StringRes message: Int) {
    try {
        Toast.makeText(context!!, message, Toast.LENGTH_LONG).show()
    } catch (e: Exception) {
        e.showException()
    }
}

fun String.capFirstChar(): String {
    // Blank strings come back unchanged. Only index 0 is replaced, so "hello" becomes "Hello",
    // while " abc" stays " abc" because its first char is a space.
    if (trim().isNotEmpty()) {
        return StringBuffer(this).apply {
            replace(0, 1, get(0).toUpperCase().toString())
        }.toString()
    }
    return this
}

fun Context.isValidString(@StringRes string: Int): Boolean {
    try {
        // Maps the id to its entry name and back through getIdentifier in this package. An id with
        // no resource throws in getResourceEntryName, which is swallowed and yields false.
        if (this.resources.getIdentifier(resources.getResourceEntryName(string), "string", packageName) > 1) {
            return true;
        }
    } catch (e: Exception) {
    }
    return false;
}

fun shareData(activity: Activity, body: String) {
    val share = Intent(Intent.ACTION_SEND)
    share.putExtra(Intent.EXTRA_TEXT, body);
    share.type = "text/plain";
    activity.startActivity(share);
}

fun shareData(activity: Activity, body: String, uri: Uri?) {
    val share = Intent(Intent.ACTION_SEND)
    share.putExtra(Intent.EXTRA_TEXT, body);
    // With a uri, the stream is attached and the read-grant flag lets the receiving app open it;
    // the MIME type stays text/plain either way.
    if (uri != null) {
        share.putExtra(Intent.EXTRA_STREAM, uri)
    }
    share.type = "text/plain";
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(share)
}

fun makeDir(dirPath: String): File? {
    val folder = File(dirPath);
    // An existing folder is reused; otherwise mkdirs creates it along with any missing parents,
    // and null means creation failed.
    return if (folder.exists() || folder.mkdirs()) {
        folder
    } else {
        null
    }
}

@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt")
fun String.fromHtml(): Spanned? {
    return if (Build.VERSION.SDK_INT >= 24) {
        // FROM_HTML_MODE_LEGACY is the behavior that was used for versions below android N
        // we are using this flag to give a consistent behaviour
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun String.isValidEmail(): Boolean {
    // matches() needs the whole string to fit the platform email pattern, so surrounding spaces
    // make it fail.
    return Patterns.EMAIL_ADDRESS.matcher(this).matches();
}

fun logI(message: String) {
}

fun appInstalledOrNot(uri: String): Boolean {
    val pm = App.instance?.packageManager
    var app_installed = false
    try {
        // A successful call is the signal and the returned info is discarded; a missing package
        // throws NameNotFoundException.
        pm?.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        app_installed = true
    } catch (e: PackageManager.NameNotFoundException) {
        app_installed = false
    }
    return app_installed
}


fun getFileExtFromUrl(url: String): String {
    // Keeps everything from the last dot, dot included: "a/b/photo.jpg" gives ".jpg".
    return url.substring(url.lastIndexOf("."))
}

fun getMediaDirPath(): String {
    // Builds the public Pictures directory path, then a separator, then the app_dir string;
    // nothing is created here.
    return StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path).append(File.separator).append(App.instance?.getString(R.string.app_dir)).toString()
}


fun getFilePath(fileName: String): File? {
    // If makeDir returns null, File treats the parent as absent, and the result is just fileName
    // relative to the working directory.
    return File(makeDir(getMediaDirPath()), fileName)
}

fun EditText.isEmpty(): Boolean {
    // Whitespace-only input counts as empty.
    return text.trim().isEmpty()
}

fun getRandomUUID(): String {
    return UUID.randomUUID().toString();
}

fun timestampToDate(timeStamp: Long, format: String): String {
    return try {
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        // timeStamp is in seconds and is multiplied by 1000 to get milliseconds, so 86400 formats
        // as the day after the epoch in the device time zone.
        sdf.format(Date(timeStamp * 1000))
    } catch (nfe: NumberFormatException) {
        nfe.showException()
        ""
    }
}

fun dateToTimestamp(date: String?, format: String): Long {
    return try {
        date?.let {
            var dateFormat = SimpleDateFormat(format);
            // The input is read as UTC and the result is in whole seconds: "1970-01-02" with
            // "yyyy-MM-dd" gives 86400. A null date or any parse error returns 0.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            var date = dateFormat.parse(it);
            val timestamp = Timestamp(date.time);
            (timestamp.time) / 1000
        } ?: 0
    } catch (e: Exception) {
        e.showException();
        0
    }

}

fun getDateInFormat(oldDate: String, oldDateFormat: String, newDateFormat: String): String {
    val sdf: SimpleDateFormat = SimpleDateFormat(oldDateFormat)
    // The old string is parsed as UTC, but the new formatter uses the device's default zone, so
    // clock times shift by the device offset. Any failure returns an empty string.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        val date = sdf.parse(oldDate)
        SimpleDateFormat(newDateFormat, Locale.getDefault()).format(date);
    } catch (e: Exception) {
        e.showException()
        ""
    }
}

@SuppressLint("ObsoleteSdkInt")
fun getAndroidVersionName(): String {
    return StringBuilder().apply {
        append("Android");
        append(" ");
        // Levels not listed append no name, which leaves two spaces before the release string; API
        // 23 gives "Android Marshmallow " followed by Build.VERSION.RELEASE.
        when (Build.VERSION.SDK_INT) {
            Build.VERSION_CODES.KITKAT -> append("KitKat")
            Build.VERSION_CODES.LOLLIPOP -> append("Lollipop")
            Build.VERSION_CODES.LOLLIPOP_MR1 -> append("Lollipop")
            Build.VERSION_CODES.M -> append("Marshmallow")
            Build.VERSION_CODES.N -> append("Nougat")
            Build.VERSION_CODES.N_MR1 -> append("Nougat")
            Build.VERSION_CODES.O -> append("Oreo")
            Build.VERSION_CODES.O_MR1 -> append("Oreo")
            Build.VERSION_CODES.P -> append("Pie")
        }

        append(" ");
        append(Build.VERSION.RELEASE);
    }.toString();
}

fun Context.startService(service: Service) {
    // Only the class of the passed instance goes into the intent. From Android O,
    // startForegroundService is used, and the started service must then call startForeground
    // promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.startForegroundService(Intent(this, service::class.java))
    } else {
        this.startService(Intent(this, service::class.java))
    }
}

fun Context.sendLocalBroadCast(action: String) {
    val intent = Intent(action)
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

fun Context.sendLocalBroadCast(action: String, bundle: Bundle?) {
    val intent = Intent(action)
    if (bundle != null) {
        // The bundle travels under the "DATA" extra, so receivers must read that key; a null
        // bundle sends the bare action.
        intent.putExtra("DATA", bundle)
    }
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
}

fun isNetworkAvailable(context: Context?): Boolean {
    try {
        // A null context makes this cast throw, and the catch turns that into false.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network, or one that is not yet connected, gives false.
        if (networkInfo != null && networkInfo.isConnected) {
            return true
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }

    return false
}
