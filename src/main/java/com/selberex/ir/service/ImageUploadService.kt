/*
 * Runs a foreground service that starts a FeedbackSceneDataQueue upload in three cases: a local
 * session or upload broadcast arrives, the network returns for a logged-in user, or an auto-login
 * from stored credentials succeeds. mIsDataUploadingDone acts as the gate. While a queue is
 * working, local actions only set mActionPending, and dataUploadedSuccessFully clears the queue
 * and starts one more run if an action was waiting. onDestroy clears the static instance, removes
 * both receivers and stops the queue.
 */
package com.selberex.ir.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.user.LoginResponse
import com.selberex.ir.ui.user.login.repo.LoginRepository
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.isNetworkAvailable
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.sendLocalBroadCast
import com.ps.storiesApp.utils.extentions.showException

import retrofit2.Response

class ImageUploadService() : Service(), FeedbackSceneDataQueue.FeedbackSceneDataQueueListener {


    companion object {


        private var instace: ImageUploadService? = null

        val instance: ImageUploadService?
            get() = instace
    }

    private val VERBOSE_NOTIFICATION_CHANNEL_NAME = "DataUpload Service"
    private val CHANNEL_CONTENT = "Image Upload Service"
    private val CHANNEL_NAME = "Image Upload Service"
    private val CHANNEL_ID = "DATA_UPLOAD"

    private var mFeedbackSceneDataQueue: FeedbackSceneDataQueue? = null
    /**
     * True while no queue runs. initializeFeedbackSceneDataQueue sets it false, and only
     * dataUploadedSuccessFully sets it back.
     */
    private var mIsDataUploadingDone: Boolean = true
    private var stopService: Boolean = false
    /**
     * Set only after a successful auto-login, so that run's completion is broadcast as
     * data_uploaded.
     */
    private var mIsAutoLogin: Boolean = false
    /**
     * Set when a local action arrives mid-upload. Because it is a flag, any number of such actions
     * yields a single follow-up run.
     */
    private var mActionPending: Boolean = false

    private val loginRepository = LoginRepository()

    override fun onCreate() {
        super.onCreate()
        instace = this

        showNotification(null, "IR Service", 0, 0, false)

        registerLocalBroadCastReceiver()
        registerBroadCastReceiver()

    }

    /**
     * The builder and channel are made once and reused. Every call re-posts notification 2 through
     * startForeground, replacing the text and progress of the previous post.
     */
    private fun showNotification(contentTitle: String?, contentText: String, dataIndex: Int, dataCount: Int, isProgressEnabled: Boolean) {
        // Create notification
        val PRIORITY = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            Notification.PRIORITY_DEFAULT
        }

        if (notificationBuilder == null) {
            notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID, VERBOSE_NOTIFICATION_CHANNEL_NAME, PRIORITY)
                channel.enableVibration(false)

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
                NotificationCompat.Builder(this, CHANNEL_ID)
            } else {
                NotificationCompat.Builder(this)
            }
            notificationBuilder?.setSmallIcon(R.mipmap.ic_launcher)
            notificationBuilder?.setContentInfo(CHANNEL_CONTENT)
            notificationBuilder?.priority = PRIORITY
            notificationBuilder?.setVibrate(null)
            // setOnlyAlertOnce keeps repeated progress updates from alerting again after the first
            // post.
            notificationBuilder?.setOnlyAlertOnce(true)
        }

        notificationBuilder?.setNumber(0)

        if (isProgressEnabled) {

            notificationBuilder?.setContentTitle(contentTitle)

            var progressInPercent = 0
            var tempIndex: Int = dataIndex
            // An index of 0 counts as 1 so the first update shows some progress. For example,
            // dataIndex 0 of dataCount 4 gives tempIndex 1 and text reading 25%, while the bar is
            // still set to 0 of 4.
            if (dataIndex == 0) {
                tempIndex++
            }
            progressInPercent = (tempIndex.toFloat() / dataCount * 100).toInt()

            // At or past the end, the text reads Complete and the bar is removed. With dataCount 0
            // this branch is taken, so the infinite percentage from dividing by zero is never
            // shown.
            if (dataIndex >= dataCount) {
                notificationBuilder?.setContentText(String.format("%s Complete", contentText))
                notificationBuilder?.setProgress(0, 0, false)
            } else {
                notificationBuilder?.setContentText(String.format("%s (%s", contentText, progressInPercent.toString() + "%)"))
                notificationBuilder?.setProgress(dataCount, dataIndex, false)
            }

        } else {
            notificationBuilder?.setContentTitle(contentTitle)
            notificationBuilder?.setContentText(contentText)
            notificationBuilder?.setProgress(0, 0, false)
        }

        startForeground(2, notificationBuilder?.build())
    }

    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Register the local broadcast receiver for session, upload and auto login actions.
     */
    private fun registerLocalBroadCastReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        mLocalBroadcastManager?.registerReceiver(mLocalBroadCastReceiver, getLocalIntentFilter())
    }

    private val mLocalBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            logI("LocalBroadCast: onReceive: $mIsDataUploadingDone")
            // Any local broadcast during an upload, even one with no action, only sets this flag,
            // and dataUploadedSuccessFully acts on it later.
            if (!mIsDataUploadingDone)
                mActionPending = true
            // only when data uploading is completed
            // Initialize a new process
            if (intent != null && mIsDataUploadingDone) {
                //type of data to be uploaded
                if (!TextUtils.isEmpty(intent.action)) {
                    logI("action: ${intent.action}")
                    // The three session and upload actions all start the same queue, and the
                    // action name is not passed on.
                    when (intent.action) {
                        "start_session" -> {
                            initializeFeedbackSceneDataQueue(context)
                        }
                        "end_session" -> {
                            initializeFeedbackSceneDataQueue(context)
                        }
                        "upload_image" -> {
                            initializeFeedbackSceneDataQueue(context)
                        }
                        "auto_login" -> {
                            handleAutoLogin()
                        }
                    }

                }

            }
        }

    }

    /**
     * Actions not listed here never reach the receiver above.
     */
    private fun getLocalIntentFilter() = IntentFilter().apply {
        addAction("auto_login")
        addAction("start_session")
        addAction("end_session")
        addAction("upload_image")
    }


    /**
     * The queue gets this service as its listener, which is how dataUploadedSuccessFully and
     * sessionExpired are called.
     */
    private fun initializeFeedbackSceneDataQueue(context: Context) {
        logI("initializeFeedbackSceneDataQueue")
        mIsDataUploadingDone = false
        mFeedbackSceneDataQueue = FeedbackSceneDataQueue(context, this)
    }


    /**
     * The gate is reopened before the pending check so the restart below is not blocked. Data is
     * forwarded only for runs started by auto-login.
     */
    override fun dataUploadedSuccessFully(data: Bundle?) {
        mFeedbackSceneDataQueue = null
        mIsDataUploadingDone = true
        logI("dataUploadedSuccessFully")
        if (mIsAutoLogin) {
            mIsAutoLogin = false
            sendLocalBroadCast("data_uploaded", data)
        }

        if (mActionPending) {
            mActionPending = false
            initializeFeedbackSceneDataQueue(this)
        }
    }

    /**
     * This only relays the notice. mIsDataUploadingDone stays false here, so gated starts wait for
     * dataUploadedSuccessFully.
     */
    override fun sessionExpired() {
        sendLocalBroadCast(Constants.SESSION_EXPIRED_ACTION)
    }

    /**
     * Logs in with the email and password stored in preferences. A non-2xx reply, or a body whose
     * success is not true, broadcasts auto_login_fail. A successful reply with a null body does
     * nothing, and a network error is only shown through showException. Missing credentials end
     * the call with a log line.
     */
    fun handleAutoLogin() {
        val email = App.instance?.preference?.getStringPref(PREF_KEY.EMAIL, "")
        val password = App.instance?.preference?.getStringPref(PREF_KEY.PASSWORD, "")

        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            logI("Email or Password is empty")
            return
        }

        loginRepository.callLogin(email, password, object : ApiCallback<LoginResponse> {
            override fun onError(t: Throwable) = t.showException()

            override fun onResponse(response: Response<LoginResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    body?.let {
                        if (it.success == true) {
                            // Stores the new login before the upload starts, and marks this run so
                            // data_uploaded is broadcast only when the upload followed an auto-login.
                            loginRepository.updateLoginPreference(email, password, it)
                            mIsAutoLogin = true
                            initializeFeedbackSceneDataQueue(this@ImageUploadService)
                        } else {
                            sendAutoLoginFailBroadcast()
                        }
                    }
                } else {
                    sendAutoLoginFailBroadcast()
                }

            }

            override fun onComplete() {
            }

        })
    }

    private fun sendAutoLoginFailBroadcast() {
        sendLocalBroadCast("auto_login_fail")
    }

    private var mBroadCastReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                logI("onReceive: CONNECTIVITY_ACTION " + "Internet ${if (isNetworkAvailable(this@ImageUploadService)) "Connected" else "Not Connected"}")
                internetChangeAction(context)
            }

        }
    }

    private fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        return filter
    }

    private fun registerBroadCastReceiver() {
        registerReceiver(mBroadCastReceiver, getIntentFilter())
    }

    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * The change is always relayed as CONNECTIVITY_CHANGE_ACTION. An upload starts only when the
     * device is online, the user is logged in and no upload is running. Unlike the local receiver,
     * a busy upload here does not set mActionPending.
     */
    private fun internetChangeAction(context: Context) {

        val localIntent = Intent(Constants.CONNECTIVITY_CHANGE_ACTION)
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
        if (isNetworkAvailable(this)) {
            App.instance?.let { app ->
                if (app.isLogin() && mIsDataUploadingDone) initializeFeedbackSceneDataQueue(context)
            }
        }
    }

    private fun unRegisterBroadCastReceiver() {
        unregisterReceiver(mBroadCastReceiver)
    }

    private fun unRegisterLocalBroadCastReceiver() {
        mLocalBroadcastManager?.unregisterReceiver(mLocalBroadCastReceiver)
    }


    /**
     * The receivers are removed before the queue is stopped, so broadcasts arriving during
     * teardown cannot start another run.
     */
    override fun onDestroy() {
        instace = null
        logI("onDestroy")
        unRegisterBroadCastReceiver()
        unRegisterLocalBroadCastReceiver()
        stopService = true
        mFeedbackSceneDataQueue?.onDestroy()

        super.onDestroy()
    }

    /**
     * A null App.instance gives false here, since null == false is false. Only an explicit
     * logged-out state or a destroyed service returns true.
     */
    private fun canStop() = stopService || App.instance?.isLogin() == false

    override fun onBind(intent: Intent?): IBinder? = null
}
