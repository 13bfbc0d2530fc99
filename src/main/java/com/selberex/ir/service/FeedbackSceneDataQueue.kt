/*
 * Uploads locally stored capture sessions to the server one step at a time and holds a partial
 * wake lock while it works. On construction it purges the sessions the repository returns for 1,
 * then starts with the stored start session. The upload goes from session start to each scene's
 * start, then each scene's images one by one, then the session end, and after an end-session reply
 * it goes back to the session lookup. Each network step runs through an ApiCallback whose
 * onResponse launches a new IO coroutine for the next step, while database-only steps call the
 * next method directly. Each step first asks stop(), which ends the chain once onDestroy has run
 * or a session-expired reply was seen; failures, missing network and finished work end through
 * dataUploadingDone.
 */
package com.selberex.ir.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.support.annotation.WorkerThread
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.selberex.ir.App
import com.selberex.ir.db.dao.EndSessionDao
import com.selberex.ir.db.dao.SceneImageDao
import com.selberex.ir.db.dao.StartSceneDao
import com.selberex.ir.db.dao.StartSessionDao
import com.selberex.ir.db.entity.EndSessionData
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.db.entity.StartSceneData
import com.selberex.ir.db.entity.StartSessionData
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.upload.StartSessionResponse
import com.selberex.ir.ui.outlets.view.OutletsFragment
import com.ps.storiesApp.utils.extentions.getRandomUUID
import com.ps.storiesApp.utils.extentions.isNetworkAvailable
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.showException

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

/**
 * Both constructor values are copied into the nullable private fields mContext and
 * mFeedbackSceneDataQueueListener, which the methods use instead; the owner supplies the listener
 * that hears how each chain ends.
 */
class FeedbackSceneDataQueue(val context: Context, val feedbackSceneDataQueueListener: FeedbackSceneDataQueueListener) {
    val TAG: String = FeedbackSceneDataQueue::class.java.simpleName

    private val WAKELOCK_TAG = "FeedbackSceneDataQueue:WakeLock"
    private var uploadImageRepository: UploadImageRepository = UploadImageRepository()

    /**
     * Set only by onDestroy and read by stop(); once true, the next step returns without
     * uploading, though a request already sent still gets its callback.
     */
    private var mIsServiceStop = false
    private var parentJob = Job()
    /**
     * The getter of coroutineContext reads parentJob, so parentJob must be declared above this
     * line; the scope defaults to the main dispatcher, but every launch here names Dispatchers.IO,
     * and parentJob is never cancelled in this class, so callbacks arriving after onDestroy still
     * start their coroutine and then end at stop().
     */
    internal val scope = CoroutineScope(coroutineContext)

    /**
     * Assigned only here from the non-null constructor argument, so the mContext == null checks
     * below never hold and only the network test decides.
     */
    private var mContext: Context? = context
    private var mFeedbackSceneDataQueueListener: FeedbackSceneDataQueueListener? =
        feedbackSceneDataQueueListener

    private var mSceneImageDataModelList: List<SceneImageData>? = null
    private var mStartSceneDataModelList: List<StartSceneData>? = null

    private var mStartSessionDataModelList: List<StartSessionData>? = null
    /**
     * Session row being uploaded, read fresh by uploadStartSessionData; the startSession callback
     * reads this field when the reply arrives.
     */
    internal var mStartSessionData: StartSessionData? = null
    /**
     * Never reset in this class: once a reply carries SESSION_EXPIRED, every later stop() reports
     * sessionExpired and ends the queue.
     */
    internal var mIsSessionExpired = false

    private var mWakeLock: PowerManager.WakeLock? = null

    /**
     * Taken from App.instance?.database in init; if the database is absent they stay null and
     * every ?. call is skipped, so uploadStartSessionData finds no end session and ends the queue.
     */
    internal var startSessionDao: StartSessionDao? = null
    internal var endSessionDao: EndSessionDao? = null
    private var startSceneDao: StartSceneDao? = null
    private var sceneImageDao: SceneImageDao? = null

    init {

        // The lock is acquired below with no timeout and released only in onDestroy, so the CPU
        // keeps running while the chain waits on network replies.
        mWakeLock =
            (mContext!!.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        WAKELOCK_TAG
                    )
        startSessionDao = App.instance?.database?.startSessionDao
        endSessionDao = App.instance?.database?.endSessionDao
        startSceneDao = App.instance?.database?.startSceneDao
        sceneImageDao = App.instance?.database?.sceneImageDao

        // deleteData runs to completion before the first session lookup, both on an IO thread,
        // while the constructor goes on to take the wake lock.
        scope.launch(Dispatchers.IO) {
            logI(OutletsFragment.TAG + " scope.launch : FeedbackSceneDataQueue")
            deleteData()
            uploadStartSessionData()
        }


        // isHeld prevents a second acquire on this reference-counted lock, which would need a
        // matching second release; an exception from acquire is dropped and the queue runs without
        // the lock.
        try {
            if (mWakeLock != null) {
                if (!mWakeLock!!.isHeld) {
                    mWakeLock!!.acquire()
                    logI(OutletsFragment.TAG + " FeedbackSceneDataQueue wakeLock.acquire!")
                }
            }
        } catch (e: Exception) {
        }


    }

    /**
     * Computed on each read; the scope reads it once at construction and combines parentJob with
     * the main dispatcher.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main


    /**
     * Purges each session the repository returns for 1, keyed by its UUID: the end-session rows,
     * then each scene's sensor file and the scene rows, then each image file and the image rows,
     * and last the start-session row. File.delete returns false rather than throwing when a file
     * is already gone, so the purge goes on past missing files.
     */
    @WorkerThread
    internal suspend fun deleteData() {
        logI(OutletsFragment.TAG + " deleteData")
        val startSessionDataModelList =
            uploadImageRepository.getStartSessionData(1);
        if (startSessionDataModelList != null && startSessionDataModelList.isNotEmpty()) {
            logI(OutletsFragment.TAG + " deleteData: found")
            for (startSessionDataModel in startSessionDataModelList) {
                logI(OutletsFragment.TAG + " deleteData: " + startSessionDataModel.deleteSession)
                endSessionDao?.delete(startSessionDataModel.sessionUUID)

                val startSceneDataList = startSceneDao?.getAllSceneData(startSessionDataModel.sessionUUID);
                if (startSceneDataList != null && startSceneDataList.isNotEmpty()) {
                    for (startSceneData in startSceneDataList) {
                        val file = File(startSceneData.sensorDataFilePath);
                        logI(OutletsFragment.TAG + " sensor file found")
                        file.delete();
                    }
                    startSceneDao?.delete(startSessionDataModel.sessionUUID)
                }

                val sceneImageDataList = sceneImageDao?.getSceneImageData(startSessionDataModel.sessionUUID);
                if (sceneImageDataList != null && sceneImageDataList.isNotEmpty()) {
                    for (sceneImageData in sceneImageDataList) {
                        val file = File(sceneImageData.imagePath);
                        logI(OutletsFragment.TAG + " image file found")
                        file.delete();
                    }
                    sceneImageDao?.delete(startSessionDataModel.sessionUUID)
                }

                startSessionDao?.delete(startSessionDataModel.sessionUUID)
                logI(OutletsFragment.TAG + " deleteData: success")
            }
        } else {
            logI(OutletsFragment.TAG + " deleteData: not found")
        }
    }


    /**
     * Starts each pass by reading the stored start session and its end row. It uploads only when
     * the end row exists, so a session without an end row ends the queue. A session already marked
     * uploaded goes straight to its scenes; otherwise startSession is called and the reply picks
     * the next step.
     */
    @WorkerThread
    internal suspend fun uploadStartSessionData() {

        logI(OutletsFragment.TAG + " uploadStartSessionData")
        if (stop()) {
            return
        }

        mStartSessionData = startSessionDao?.getStartSessionData()

        val endSessionModel: EndSessionData? =
            endSessionDao?.getEndSession(mStartSessionData?.sessionUUID ?: "")

        if (endSessionModel != null) {

            if (mStartSessionData != null) {
                logI(OutletsFragment.TAG + " mStartSessionData != null " + mStartSessionData?.deleteSession)


                // Any non-zero isUploaded counts as already sent, and the scene step is entered
                // with success true.
                if (mStartSessionData?.isUploaded != 0) {
                    uploadStartSceneData(mStartSessionData, true)
                } else {

                    if (mContext == null || !isNetworkAvailable(
                            mContext!!
                        )
                    ) {
                        dataUploadingDone()

                    } else {

                        uploadImageRepository.startSession(mStartSessionData!!, object : ApiCallback<StartSessionResponse> {
                                override fun onResponse(response: Response<StartSessionResponse>) {
                                    scope.launch(Dispatchers.IO) {//coroutine  scope in Background thread
                                        val result = response.body()
                                        // A 200 reply can still carry a known error code in its
                                        // body; UUID_EXIST is checked before success so the
                                        // session is renamed and the pass restarts.
                                        if (response.code() == 200 && response.isSuccessful) {
                                            // for duplicate session uid
                                            if (result != null && result.code == ApiConstants.KnownErrorCodes.UUID_EXIST) {
                                                // change old session id to new session id
                                                changeSessionUUIDAndSendAgain(mStartSessionData)
                                            } else {
                                                val isSuccess = result?.success
                                                if (isSuccess == true) {
                                                    uploadStartSceneData(mStartSessionData, isSuccess)
                                                } else {
                                                    dataUploadingDone()
                                                }
                                            }
                                        } else if (response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) { //unauthorised user
                                            mIsSessionExpired = true
                                            // The false argument never reaches the success test:
                                            // uploadStartSceneData first calls stop(), which now
                                            // sees the expired flag, reports sessionExpired and
                                            // ends the queue.
                                            uploadStartSceneData(mStartSessionData, false)
                                        } else {
                                            dataUploadingDone()
                                        }
                                    }


                                }

                                // Transport failures end the queue and leave the rows unchanged,
                                // so a later queue starts from the same session.
                                override fun onError(t: Throwable) {
                                    t.showException()
                                    dataUploadingDone()
                                }

                                override fun onComplete() {

                                }
                            })

                    }
                }
            }


            else {
                Log.i(TAG, "else: counter < mStartSessionDataModelList.size()")
                dataUploadingDone()
            }
        } else {
            Log.i(TAG, "EndSessionNotFound " + mStartSessionData?.sessionUUID)
            dataUploadingDone()
        }
    }

    // For duplicate session uid
    @WorkerThread
    internal suspend fun changeSessionUUIDAndSendAgain(startSessionDataModel: StartSessionData?) {
        // Gives the session a fresh UUID and rewrites it on the start, image, scene and end rows
        // so they still match. It tells local receivers the old and new ids through a
        // duplicate_session_uid broadcast, then reruns uploadStartSessionData, which looks the
        // session up from the database again.
        val oldSessionUUID = startSessionDataModel?.sessionUUID
        val newSessionUUID = getRandomUUID()
        logI(OutletsFragment.TAG + " oldSessionUUID: " + oldSessionUUID + " newSessionUUID: " + newSessionUUID)
        startSessionDataModel?.sessionUUID = newSessionUUID

        startSessionDao?.update(startSessionDataModel)
        sceneImageDao?.updateSessionUUID(oldSessionUUID,newSessionUUID)
        startSceneDao?.updateSessionUUID(oldSessionUUID,newSessionUUID)
        endSessionDao?.updateSessionUUID(oldSessionUUID,newSessionUUID)
        if (mContext != null) {
            val intent = Intent("duplicate_session_uid" )
            intent.putExtra("old_session_id", oldSessionUUID)
            intent.putExtra("new_session_id", newSessionUUID)
            val localBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
            localBroadcastManager.sendBroadcast(intent)
        }

        uploadStartSessionData()
    }


    /**
     * Runs after the session start succeeded or after a scene's images ran out. It marks the
     * session uploaded, then routes the scene from getNotUploadedSceneData to a scene start or to
     * its images, and with no scene left it moves to the end-session step.
     */
    @WorkerThread
    internal suspend fun uploadStartSceneData(startSessionDataModel: StartSessionData?, isSuccess: Boolean?) {
        logI(OutletsFragment.TAG + " uploadStartSceneData: " + startSessionDataModel?.sessionUUID+"success: "+isSuccess)

        if (stop()) {
            return
        }

        if (isSuccess == true) {

            //mark as uploaded
            if (startSessionDataModel != null && startSessionDataModel.isUploaded == 0) {
                startSessionDataModel.isUploaded = 1
                startSessionDao?.update(startSessionDataModel)
            }


            // One scene is handled at a time: the first one not started yet or with images left.
            // After each scene's images the chain comes back here for the next one.
            val startSceneData =
                startSceneDao?.getNotUploadedSceneData(startSessionDataModel?.sessionUUID ?: "")

            if (startSceneData != null) {
                logI(OutletsFragment.TAG + " startSceneData != null")
                if (startSceneData.isUploaded == 0) { // if not uploaded then scene start
                    uploadStartScene(startSessionDataModel, startSceneData)
                } else {                              // if uploaded then image upload
                    uploadSceneImageData(startSessionDataModel, startSceneData, true)
                }
            } else {

                logI(OutletsFragment.TAG + " startSceneData = null")
                if (startSessionDataModel != null) {
                    uploadEndSessionData(startSessionDataModel)
                }
            }

        } else {
            dataUploadingDone()
        }
    }


    /**
     * Sends the scene start when the scene is not yet marked, or goes straight to its images when
     * it is; a null scene jumps to the end-session step. The scene's isUploaded flag is set later,
     * in uploadSceneImageData, not on this reply.
     */
    @WorkerThread
    internal suspend fun uploadStartScene(
        startSessionDataModel: StartSessionData?,
        startSceneDataModel: StartSceneData?
    ) {
        logI(OutletsFragment.TAG + " uploadStartScene")
        if (stop()) {
            return
        }
        if (startSceneDataModel != null) {
            if (mContext == null || !isNetworkAvailable(mContext!!)) {
                dataUploadingDone()
            } else {

                if (startSceneDataModel.isUploaded != 0) {
                    uploadSceneImageData(startSessionDataModel, startSceneDataModel, true)
                } else {
                    uploadImageRepository.startScene(startSceneDataModel,
                        object : ApiCallback<StartSessionResponse> {
                            override fun onResponse(
                                response: Response<StartSessionResponse>
                            ) {
                                scope.launch(Dispatchers.IO) {  //coroutine  scope in Background thread
                                    val result = response.body()
                                    val code = response.code()
                                    // Only the body's success flag is passed on; a 200 with
                                    // success false makes uploadSceneImageData end the queue.
                                    if (code == 200 && response.isSuccessful) {
                                        val isSuccess = result?.success == true
                                        uploadSceneImageData(
                                            startSessionDataModel,
                                            startSceneDataModel,
                                            isSuccess
                                        )
                                    } else if (code == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) { //unauthorised user
                                        // With the flag set, uploadSceneImageData returns at its
                                        // stop() check, so the success value computed next is not
                                        // used.
                                        mIsSessionExpired = true
                                        val isSuccess = result?.success == true
                                        uploadSceneImageData(
                                            startSessionDataModel,
                                            startSceneDataModel,
                                            isSuccess
                                        )
                                    } else {
                                        dataUploadingDone()
                                    }
                                }

                            }

                            override fun onError(t: Throwable) {
                                t.showException()
                                dataUploadingDone()
                            }

                            override fun onComplete() {

                            }
                        })

                }

            }
        } else {

            // Reached only when no scene was passed; uploadStartSceneData calls here only with a
            // non-null scene.
            uploadEndSessionData(startSessionDataModel)
        }
    }

    /**
     * Adds a stop() check in front of uploadStartScene and otherwise makes the same call.
     */
    internal suspend fun uploadStartSceneDataNext(
        startSessionDataModel: StartSessionData?,
        startSceneDataModel: StartSceneData?
    ) {
        logI(OutletsFragment.TAG + " uploadStartSceneDataNext")
        if (stop()) {
            return
        }
        uploadStartScene(startSessionDataModel, startSceneDataModel)
    }

    /**
     * Marks the scene uploaded, fetches an image row for it, and starts the image chain with
     * isFirstImage true; with no image it returns to uploadStartSceneData for the next scene.
     * Example: if the lookups yield two images and then none, the calls go uploadImageData,
     * uploadImageDataNext, uploadImageData, uploadImageDataNext, then uploadImageData with null
     * and back to uploadStartSceneData.
     */
    @WorkerThread
    internal suspend fun uploadSceneImageData(
        startSessionDataModel: StartSessionData?,
        startSceneDataModel: StartSceneData,
        isSuccess: Boolean
    ) {
        logI(OutletsFragment.TAG + " uploadSceneImageData: " + isSuccess)
        if (stop()) {
            return
        }
        if (isSuccess) {
            // The flag is written before any image goes out, so if the chain stops mid-scene,
            // uploadStartSceneData later routes this scene to its images instead of a new scene
            // start.
            startSceneDataModel.isUploaded = 1
            startSceneDao?.update(startSceneDataModel)


            val sceneImageDataModel = sceneImageDao?.getSceneImageData(
                startSceneDataModel.sessionUID, startSceneDataModel.sceneUID,0
            )
            if (sceneImageDataModel != null) {
                uploadImageData(startSessionDataModel, startSceneDataModel, sceneImageDataModel, true)
            } else {
                uploadStartSceneData(startSessionDataModel, true)
            }
        } else {
            dataUploadingDone()
        }
    }

    /**
     * Sends one image per call and recurses through uploadImageDataNext until no image is left,
     * then moves on to the next scene. isFirstImage makes the "Uploading" broadcast go out once
     * per scene.
     */
    internal suspend fun uploadImageData(
        startSessionDataModel: StartSessionData?,
        startSceneDataModel: StartSceneData?,
        sceneImageDataModel: SceneImageData?,
        isFirstImage: Boolean
    ) {
        logI(OutletsFragment.TAG + " uploadImageData")
        if (stop()) {
            return;
        }

        if (sceneImageDataModel != null) {

            if (sceneImageDataModel.isUploaded == 0) {
                logI(OutletsFragment.TAG + " isNotUploaded()")
                if (mContext == null || !isNetworkAvailable(mContext!!)) {
                    dataUploadingDone()
                } else {
                    // uploadImageDataNext always passes false here, so this broadcast goes out
                    // only on the call that comes from uploadSceneImageData.
                    if (isFirstImage && startSceneDataModel != null) {
                        sendLocalBroadcastForImage(startSceneDataModel, "Uploading")
                    }

                    uploadImageRepository.uploadSceneImage(
                        sceneImageDataModel,
                        object : ApiCallback<StartSessionResponse> {
                            override fun onResponse(
                                response: Response<StartSessionResponse>
                            ) {
                                scope.launch(Dispatchers.IO) {  //coroutine  scope in Background thread
                                    val result = response.body()

                                    // Unlike the other replies, the HTTP status is not tested
                                    // here; the body's success flag alone decides. A UUID_EXIST
                                    // reply renames the image row, but success stays false, so
                                    // uploadImageDataNext ends the queue and leaves the renamed
                                    // image for a later queue.
                                    if (result?.success == false && result.code == ApiConstants.KnownErrorCodes.UUID_EXIST) {
                                        // change old image id to new image id
                                        changeImageUUIDAndSendAgain(sceneImageDataModel)
                                    }else if (response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) { //unauthorised user
                                        mIsSessionExpired = true
                                    }
                                    // After a SESSION_EXPIRED reply, uploadImageDataNext returns
                                    // at its stop() check.
                                    val isSuccess = result?.success == true
                                    uploadImageDataNext(
                                        sceneImageDataModel, isSuccess,
                                        startSessionDataModel, startSceneDataModel
                                    )
                                }


                            }

                            override fun onError(t: Throwable) {
                                t.showException()
                                dataUploadingDone()
                            }

                            override fun onComplete() {

                            }
                        })
                }
            } else {
                Log.i(TAG, "isUploaded()")
                // A row already marked is treated as a success: the same flag is written again and
                // the next image is fetched without a request.
                uploadImageDataNext(sceneImageDataModel, true, startSessionDataModel, startSceneDataModel)
            }


        } else {
            // A null image means this scene has nothing left to send.
            uploadStartSceneData(startSessionDataModel, true)
        }

    }

    /**
     * Gives the image row a fresh UUID and writes it into the imageUid key of its stored JSON as
     * well, so both copies match; it only updates the row and sends nothing itself. If imageData
     * does not parse, the row's imageData is stored as an empty string.
     */
    internal fun changeImageUUIDAndSendAgain(sceneImageDataModel: SceneImageData) {
        val newImageUUID = getRandomUUID()
        sceneImageDataModel.imageUUID = newImageUUID

        val json = getUpdatedJsonForImageData(sceneImageDataModel.imageData, newImageUUID)
        sceneImageDataModel.imageData = json ?: ""

        sceneImageDao?.update(sceneImageDataModel)

    }

    /**
     * Parses imageData as a JSON object, sets imageUid to the new UUID and replaces any value
     * already there, then returns the object's text; on a parse failure it prints the stack trace
     * and returns null.
     */
    private fun getUpdatedJsonForImageData(imageData: String, newImageUUID: String?): String? {
        try {
            val `object` = JSONObject(imageData)
            `object`.put("imageUid", newImageUUID)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs after each image reply. On success it marks the image uploaded, looks up another image
     * of the same scene, broadcasts Processing and passes the result, possibly null, back to
     * uploadImageData with isFirstImage false. A failed reply ends the queue.
     */
    @WorkerThread
    internal suspend fun uploadImageDataNext(
        sceneImageDataModel: SceneImageData?,
        isSuccess: Boolean,
        startSessionDataModel: StartSessionData?,
        startSceneDataModel: StartSceneData?
    ) {


        logI(OutletsFragment.TAG + " uploadImageDataNext: " + isSuccess)

        if (stop()) {
            return
        }
        if (isSuccess) {
            sceneImageDataModel?.isUploaded = 1
            sceneImageDao?.update(sceneImageDataModel)

            var imageData: SceneImageData? = null
            // The next image is looked up only when both UUIDs are present; otherwise imageData
            // stays null and the chain moves on to the next scene.
            startSessionDataModel?.sessionUUID?.let { sessionUUID ->
                startSceneDataModel?.sceneUID?.let { sceneUID ->
                    imageData = sceneImageDao?.getSceneImageData(
                        sessionUUID,sceneUID,0
                    )
                }
            }

            if (startSceneDataModel != null) {
                // Processing goes out after every successful image, including the scene's last
                // one.
                sendLocalBroadcastForImage(startSceneDataModel, "Processing")
            }
            uploadImageData(startSessionDataModel, startSceneDataModel, imageData, false)
        } else {
            dataUploadingDone()
        }


    }


    /**
     * Final step for a session. It sends the end row once; on a successful body it sets the start
     * session's deleteSession to 1, the number deleteData passes to its repository lookup, and
     * marks the end row uploaded, while the start row itself stays. A missing or already marked
     * end row sends nothing and goes back to uploadStartSessionData.
     */
    @WorkerThread
    internal suspend fun uploadEndSessionData(startSessionDataModel: StartSessionData?) {
        logI(OutletsFragment.TAG + " uploadEndSessionData")

        if (stop()) {
            return
        }

        val endSessionModel: EndSessionData? =
            endSessionDao?.getEndSession(startSessionDataModel?.sessionUUID ?: "")


        val sceneImageDataModeList =
            sceneImageDao?.getSceneImageData(startSessionDataModel?.sessionUUID ?: "")

        if (endSessionModel != null) {
            if (endSessionModel.isUploaded == 0) {
                logI(OutletsFragment.TAG + " uploadEndSessionData " + endSessionModel.sessionUID)

                if (mContext == null || !isNetworkAvailable(mContext!!)) {
                    dataUploadingDone()
                } else {

                    uploadImageRepository.endSession(endSessionModel, object : ApiCallback<StartSessionResponse> {
                        override fun onResponse(response: Response<StartSessionResponse>) {


                            scope.launch(Dispatchers.IO) {  //coroutine  scope in Background thread
                                val result = response.body()
                                if (response.code() == 200 && response.isSuccessful) {
                                    // A 200 with success false marks nothing, so the check below
                                    // ends the queue.
                                    if (result != null && result.success == true) {
                                        logI(OutletsFragment.TAG + " uploadEndSessionData " + endSessionModel.sessionUID + " startSessionDataModel deletedSession 1")
                                        startSessionDataModel?.deleteSession = 1
                                        startSessionDao?.update(startSessionDataModel)

                                        endSessionModel.isUploaded = 1
                                        endSessionDao?.update(endSessionModel)

                                    }
                                } else if (response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED) { //unauthorised user
                                    mIsSessionExpired = true
                                }

                                // After a success the queue moves on to the next stored
                                // session; after a 401 it stops at the first check. Any other
                                // reply ends the queue, as the session would only be sent again.
                                if (endSessionModel.isUploaded == 1 || mIsSessionExpired) uploadStartSessionData() else dataUploadingDone()
                            }



                        }

                        override fun onError(t: Throwable) {
                            t.showException()
                            dataUploadingDone()
                        }

                        override fun onComplete() {

                        }
                    })
                }
            } else {
                uploadStartSessionData()
            }
        } else {
            uploadStartSessionData()
        }
    }


    /**
     * Posts an image_uploaded local broadcast with the scene's ids, its asset and outlet codes,
     * and the given status. It dereferences mContext with !!, which the constructor always sets.
     */
    private fun sendLocalBroadcastForImage(startSceneDataModel: StartSceneData, status: String) {
        logI(OutletsFragment.TAG + " sendLocalBroadcastForImage")
        val intent = Intent("image_uploaded")
        intent.putExtra("scene_id", startSceneDataModel.sceneUID)
        intent.putExtra("session_id", startSceneDataModel.sessionUID)
        intent.putExtra("COOLER_CODE", startSceneDataModel.assetCode)
        intent.putExtra("OUTLET_CODE", startSceneDataModel.outletCode)
        intent.putExtra("status", status)
        val localBroadcastManager = LocalBroadcastManager.getInstance(mContext!!)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Ends the queue: onDestroy releases the wake lock, as the owner drops the queue on this call.
     */
    private fun dataUploadingDone(data: Bundle? = null) {
        // No call in this class passes a Bundle, so the listener always receives null. It gets
        // dataUploadedSuccessFully for failures and missing network as well as for finished work,
        // and always after onDestroy has run.
        logI(OutletsFragment.TAG + " dataUploadingDone")
        onDestroy()
        mFeedbackSceneDataQueueListener?.dataUploadedSuccessFully(data)
    }//dataUploadingDone

    /**
     * Checked at the top of every step except deleteData and changeSessionUUIDAndSendAgain. While
     * the expired flag is set, each call reports sessionExpired before ending, so an expired chain
     * reaches the listener through sessionExpired and not through dataUploadingDone.
     */
    private fun stop(): Boolean {
        logI(OutletsFragment.TAG + " stop: "+mIsSessionExpired+mIsServiceStop)
        if (mIsSessionExpired) {
            mFeedbackSceneDataQueueListener?.sessionExpired()
        }
        if (mIsServiceStop || mIsSessionExpired) {
            // Stop the queue
            onDestroy()
            return true
        }
        return false
    }//stop


    /**
     * The owner's callbacks: dataUploadedSuccessFully is called from dataUploadingDone, and
     * sessionExpired is called from stop().
     */
    interface FeedbackSceneDataQueueListener {
        fun dataUploadedSuccessFully(data: Bundle?)
        fun sessionExpired()
    }

    /**
     * Public so the owner can stop the queue. It sets the stop flag, which the next stop() check
     * acts on, and releases the wake lock. Releasing a lock that is no longer held throws, for
     * example when the owner calls this and a late callback's stop() calls it again; the catch
     * drops that exception.
     */
    fun onDestroy() {
        mIsServiceStop = true

        try {
            if (mWakeLock != null) {
                mWakeLock!!.release()
                logI(OutletsFragment.TAG + " FeedbackSceneDataQueue wakeLock.release()!")
            }
        }catch (e:Throwable){}
    }

}
