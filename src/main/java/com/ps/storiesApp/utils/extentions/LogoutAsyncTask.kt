/*
 * Calls the pending scene result DAO's deleteAll on an AsyncTask background thread, then reports
 * true.
 */
package com.ps.storiesApp.utils.extentions

import android.os.AsyncTask
import com.selberex.ir.App

class LogoutAsyncTask : AsyncTask<String, Void, Boolean>() {

    override fun doInBackground(vararg params: String): Boolean {
        // If the app instance, database or DAO is null, no delete runs, yet true is still
        // returned.
        App.instance?.database?.penddingSceneResultDao?.deleteAll();
        return true
    }
}
