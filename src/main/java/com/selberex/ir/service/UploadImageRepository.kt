/*
 * Records retail visit sessions, the scenes captured in them and each scene image in local DAOs,
 * and turns those records into form fields or multipart parts that UploadImageCallback sends.
 * saveStartSession writes a session row and returns its UUID. saveStartSceneData keys a scene row
 * and one image row per captured photo to that UUID. startSession, startScene, uploadSceneImage
 * and endSession then send those rows, and every outcome comes back through the ApiCallback passed
 * in. The pending scene result methods only delegate to their DAO, as each DAO is shared by every
 * method that uses it.
 */
package com.selberex.ir.service

import android.arch.lifecycle.LiveData
import android.os.Build
import android.support.annotation.WorkerThread
import com.selberex.ir.App
import com.selberex.ir.db.dao.EndSessionDao
import com.selberex.ir.db.dao.PendingSceneResultDao
import com.selberex.ir.db.dao.SceneImageDao
import com.selberex.ir.db.dao.StartSceneDao
import com.selberex.ir.db.dao.StartSessionDao
import com.selberex.ir.db.entity.EndSessionData
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.db.entity.StartSceneData
import com.selberex.ir.db.entity.StartSessionData
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.model.result.SceneResultResponse
import com.selberex.ir.network.model.upload.StartSessionResponse
import com.selberex.ir.network.upload.UploadImageCallback
import com.selberex.ir.ui.camera.CameraResponse
import com.selberex.ir.ui.camera.SceneType
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getStringPref
import com.ps.storiesApp.utils.extentions.getAndroidVersionName
import com.ps.storiesApp.utils.extentions.getRandomUUID
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.timestampToDate
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.TimeZone

class UploadImageRepository {
    /**
     * DAOs are read once, when the repository is built; if App.instance or its database is null
     * then, the field stays null, every later call on it does nothing, and getters return null.
     */
    val startSessionDao: StartSessionDao? = App.instance?.database?.startSessionDao
    val endSessionDao: EndSessionDao? = App.instance?.database?.endSessionDao
    val startSceneDao: StartSceneDao? = App.instance?.database?.startSceneDao
    val sceneImageDao: SceneImageDao? = App.instance?.database?.sceneImageDao
    val pendingSceneResultDao: PendingSceneResultDao? = App.instance?.database?.penddingSceneResultDao

    fun startSession(
            startSessionData: StartSessionData,
            apiCallback: ApiCallback<StartSessionResponse>
    ) {
        val map: HashMap<String, String> = HashMap()
        // The token is read from preferences on each call, and a missing preference or app
        // instance yields an empty string that is still sent.
        var authToken: String = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        map["authToken"] = authToken
        map["sessionUid"] = startSessionData.sessionUUID
        map["sessionStartTime"] = startSessionData.sessionStartTime
        map["outletCode"] = startSessionData.outletNumber
        map["visitDate"] = startSessionData.visitDate
        map["localTimezone"] = startSessionData.localTimeZone
        map["latitude"] = startSessionData.latitute
        map["longitude"] = startSessionData.logitute
        map["attributes"] = startSessionData.attributes

        // The map goes to the lazily created UploadImageCallback, and the server outcome reaches
        // the caller only through apiCallback.
        uploadImageCallback.startSession(map, apiCallback)
    }

    @WorkerThread
    suspend fun saveStartSession(outletCode: String): String {
        // Clears whatever session getUnusedSessionData reports, together with its scenes and
        // images, before a new session row is added.
        deletedOldStartSessionData()
        val sessionUUID = getRandomUUID()
        // One timestamp feeds both the start time and the visit date so they agree; for example,
        // 1700000000123 ms is stored as "1700000000123", and 1700000000 seconds (integer division
        // drops the millis) goes to timestampToDate.
        val currentTimeMillis = System.currentTimeMillis()
        val sessionStartTime = currentTimeMillis.toString()
        val visitDate = timestampToDate(currentTimeMillis / 1000, "yyyy-MM-dd")
        val localTimeZone = TimeZone.getDefault().id
        // Falls back to "0" only when App.instance is null; any other value comes from App.
        val latitude = App.instance?.getLatitude() ?: "0"
        val longitude = App.instance?.getLongitude() ?: "0"

        val attributes = getAttributes()

        val startSessionData = StartSessionData(
                sessionUUID,
                sessionStartTime,
                "",
                outletCode,
                visitDate,
                localTimeZone,
                longitude,
                latitude,
                0,
                0,
                attributes
        )
        // If startSessionDao is null nothing is stored, but the UUID is still returned and used as
        // the key for scenes and the end session.
        startSessionDao?.save(startSessionData)

        return sessionUUID
    }

    /**
     * Builds a JSON string of device manufacturer, model and OS version, with the three camera
     * fields as empty strings; on a JSONException it returns the object with whatever keys were
     * added before the failure.
     */
    private fun getAttributes(): String {
        val attrJsonObj = JSONObject()
        try {
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_NAME, Build.MANUFACTURER)
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_MODEL, Build.MODEL)
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_OS_VERSION, getAndroidVersionName())
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_CAMERA_MANUFACTURER, "")
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_CAMERA_MODEL, "")
            attrJsonObj.put(StartSessionData.Attributes.DEVICE_CAMERA_RESOLUTION, "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return attrJsonObj.toString()
    }

    /**
     * Sends the end of a session as plain string fields, so the flag and count are sent as text,
     * e.g. true becomes "true" and 3 becomes "3".
     */
    fun endSession(endSessionData: EndSessionData, apiCallback: ApiCallback<StartSessionResponse>) {
        val map: HashMap<String, String> = HashMap()
        var authToken: String = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        map["authToken"] = authToken
        map["sessionUid"] = endSessionData.sessionUID
        map["sessionEndTime"] = endSessionData.sessionEndTime
        map["aborted"] = endSessionData.aborted.toString()
        map["totalImagesClicked"] = endSessionData.totalImageClicked.toString()
        uploadImageCallback.endSession(map, apiCallback)
    }

    @WorkerThread
    fun saveEndSession(sessionUUID: String, totalImageClicked: Int) {
        val endSessionTime = System.currentTimeMillis().toString()
        // Builds the row from the current time and the given count; the two literal arguments are
        // fixed for every saved end session.
        val endSessionData = EndSessionData(sessionUUID, endSessionTime, true, totalImageClicked, 0)
        val id = endSessionDao?.save(endSessionData)
        // Logs the value save returned, or null when endSessionDao is missing.
        logI("EndSession $id")
    }

    @WorkerThread
    suspend fun getStartSessionData(isDeleted: Int): List<StartSessionData>? {
        // Passes isDeleted straight to the DAO query; returns null when the DAO is missing.
        return startSessionDao?.getStartSessionData(isDeleted)
    }

    /**
     * Created on first use by any network method, then shared by all of them for this repository's
     * lifetime.
     */
    val uploadImageCallback: UploadImageCallback by lazy { UploadImageCallback() }

    fun startScene(startSceneData: StartSceneData, apiCallback: ApiCallback<StartSessionResponse>) {
        // Looked up on each call, so a null instance affects only this request.
        var apiClient = ApiClient.instance
        val map: HashMap<String, RequestBody?> = HashMap()
        val authToken: String = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        // Values are nullable because ApiClient.instance may return null, which leaves every
        // part null.
        map["authToken"] = apiClient?.createStringPart(authToken)
        map["sessionUid"] = apiClient?.createStringPart(startSceneData.sessionUID)
        map["sceneUid"] = apiClient?.createStringPart(startSceneData.sceneUID)
        map["sceneCaptureTime"] = apiClient?.createStringPart(startSceneData.sceneCaptureTime.toString())
        map["sceneType"] = apiClient?.createStringPart(startSceneData.sceneType.toString())
        map["sceneSubType"] = apiClient?.createStringPart(startSceneData.sceneSubType.toString())
        map["imageCount"] = apiClient?.createStringPart(startSceneData.imageCount.toString())
        map["outletCode"] = apiClient?.createStringPart(startSceneData.outletCode)
        map["assetCode"] = apiClient?.createStringPart(startSceneData.assetCode)

        var sensorDataFile: MultipartBody.Part? = null
        // The sensor file is attached only if the stored path exists on disk; otherwise null is
        // passed as the file part.
        val file = File(startSceneData.sensorDataFilePath)
        if (file.exists()) {
            sensorDataFile = apiClient?.createFilePart("sensorData", MediaType.parse("text/plain")!!, file)
        }
        // The cast is not checked for value types at runtime, so null parts reach startScene
        // unchanged.
        uploadImageCallback.startScene(map as Map<String, RequestBody>, sensorDataFile, apiCallback)
    }

    @WorkerThread
    fun saveStartSceneData(sessionUUID: String,
                           outletCode: String,
                           coolerCode: String,
                           sceneType: SceneType,
                           sceneSubTypeId: Int, cameraResponse: CameraResponse,
                           sensorDataFilePath: String): String {
        // A fresh scene UUID is created per call, and imageCount is the number of images in the
        // camera response, e.g. 4 photos give 4.
        val sceneUUID = getRandomUUID()
        val startSceneData = StartSceneData(sessionUID = sessionUUID,
                sceneUID = sceneUUID,
                outletCode = outletCode,
                assetCode = coolerCode,
                sceneCaptureTime = System.currentTimeMillis(),
                sceneType = sceneType.sceneTypeId,
                sceneSubType = sceneSubTypeId,
                imageCount = cameraResponse.data.size,
                sensorDataFilePath = sensorDataFilePath
        )

        // Image rows are written before the scene row, and each one copies the scene's UID, type,
        // capture time and outlet code.
        saveSceneImageData(sessionUUID, startSceneData, sceneType, cameraResponse)
        val id = startSceneDao?.save(startSceneData)
        logI("saveStartSceneData : $sceneUUID - $id")

        return sceneUUID
    }

    /**
     * Writes one row per captured image, each with its own UUID and isUploaded 0; an empty data
     * list writes nothing.
     */
    fun saveSceneImageData(sessionUUID: String, startSceneData: StartSceneData, sceneType: SceneType, cameraResponse: CameraResponse) {

        cameraResponse.data.forEach {
            val sceneImageData = SceneImageData(
                    sessionUID = sessionUUID,
                    sceneTypeId = startSceneData.sceneType,
                    sceneUID = startSceneData.sceneUID,
                    imageCapturedTime = it.captureTime,
                    sceneDateTime = startSceneData.sceneCaptureTime,
                    sceneTypeCategory = sceneType.sceneTypeCategory,
                    imageUUID = getRandomUUID(),
                    imagePath = it.filePath,
                    isUploaded = 0,
                    outletCode = startSceneData.outletCode,
                    imageSerial = it.imageNumber,
                    imageData = getImageAttributes(it.imageAttributes)
            )

            sceneImageDao?.save(sceneImageData)
        }
    }

    /**
     * Serialises orientation, auto-rotation and variance into one JSON string that is stored with
     * the image and later sent as imageAttributes.
     */
    private fun getImageAttributes(imageAttributes: CameraResponse.ImageAttributes): String {
        val attrJsonObj = JSONObject()
        try {
            attrJsonObj.put("cameraOrientation", imageAttributes.cameraOrientation)
            attrJsonObj.put("screenRotationAuto", imageAttributes.screenRotationAuto)
            attrJsonObj.put("imageVariance", imageAttributes.imageVariance)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return attrJsonObj.toString()
    }

    /**
     * Builds a multipart upload for one stored image row; the fields come from the row, and the
     * token and upload time are read at call time.
     */
    fun uploadSceneImage(sceneImageData: SceneImageData, apiCallback: ApiCallback<StartSessionResponse>) {
        val apiClient = ApiClient.instance
        val map: HashMap<String, RequestBody?> = HashMap()
        val authToken: String = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "") ?: ""
        map["authToken"] = apiClient?.createStringPart(authToken)
        map["sessionUid"] = apiClient?.createStringPart(sceneImageData.sessionUID)
        map["sceneUid"] = apiClient?.createStringPart(sceneImageData.sceneUID)
        // The upload time is the moment of this call, separate from the stored capture time sent
        // just below.
        map["imageUploadTime"] = apiClient?.createStringPart(System.currentTimeMillis().toString())
        map["imageUid"] = apiClient?.createStringPart(sceneImageData.imageUUID)
        map["imageCaptureTime"] = apiClient?.createStringPart(sceneImageData.imageCapturedTime.toString())
        map["imageAttributes"] = apiClient?.createStringPart(sceneImageData.imageData)
        map["imageSerial"] = apiClient?.createStringPart(sceneImageData.imageSerial.toString())
        map["outletCode"] = apiClient?.createStringPart(sceneImageData.outletCode)

        var imageFile: MultipartBody.Part? = null
        val file = File(sceneImageData.imagePath)
        // The JPEG is attached only if the file still exists; a missing file sends the fields with
        // a null image part.
        if (file.exists()) {
            imageFile = apiClient?.createFilePart("imageFile", MediaType.parse("image/jpeg")!!, file)
        }
        uploadImageCallback.uploadImage(map as Map<String, RequestBody>, imageFile, apiCallback)
    }

    /**
     * Works on at most the one session returned by getUnusedSessionData, and does nothing when it
     * returns null or the DAO is missing.
     */
    fun deletedOldStartSessionData() {
        val startSessionData = startSessionDao?.getUnusedSessionData()
        if (startSessionData != null) {
            // Scenes and images are deleted by session UUID before the session row itself.
            startSceneDao?.delete(startSessionData.sessionUUID)
            sceneImageDao?.delete(startSessionData.sessionUUID)
            startSessionDao?.delete(startSessionData.sessionUUID)
        }
    }

    fun callSceneResult(sessionUid: String?, sceneUid: String?, apiCallback: ApiCallback<SceneResultResponse>) {
        val map: HashMap<String, String?> = HashMap()
        // Unlike the other requests, there is no empty-string fallback here, so a null app or
        // preference leaves a null token that the cast below does not catch.
        map["authToken"] = App.instance?.preference?.getStringPref(PREF_KEY.AUTH_TOKEN, "")
        map["sessionUid"] = sessionUid
        map["sceneUid"] = sceneUid

        uploadImageCallback.sceneResult(map as Map<String, String>, apiCallback)
    }

    @WorkerThread
    fun savePendingSceneResult(sessionUid: String, sceneUid: String, outletCode: String, coolerCode: String) {
        val pendingSceneResultData = PendingSceneResultData(sessionUid, sceneUid, outletCode, coolerCode)
        pendingSceneResultDao?.save(pendingSceneResultData)
    }

    @WorkerThread
    fun deletePendingSceneResult(coolerCode: String) {
        // Removes pending results by cooler code, not by scene UID.
        pendingSceneResultDao?.delete(coolerCode)
    }

    @WorkerThread
    fun getPendingSceneResultData(isCompleted: Int, coolerCode: String = ""): PendingSceneResultData? {
        // An empty cooler code (the default) picks the query filtered only by completion state;
        // any other value also filters by cooler.
        return if (coolerCode.isEmpty()) {
            pendingSceneResultDao?.getPendingSceneResult(isCompleted)
        } else {
            pendingSceneResultDao?.getPendingSceneResult(isCompleted, coolerCode)
        }
    }

    /**
     * Filters by completion state; the overload below returns the list without that filter.
     */
    fun getPendingSceneResultList(isCompleted: Int): List<PendingSceneResultData>? {
        return pendingSceneResultDao?.getPendingSceneResultList(isCompleted)
    }

    fun getPendingSceneResultList(): List<PendingSceneResultData>? {
        return pendingSceneResultDao?.getPendingSceneResultList()
    }

    @WorkerThread
    fun getPendingSceneResultLiveData(sceneUid: String): LiveData<PendingSceneResultData>? {
        return pendingSceneResultDao?.getPendingSceneResultLiveData(sceneUid)
    }

    @WorkerThread
    fun getPendingSceneResult(sceneUid: String): PendingSceneResultData? {
        return pendingSceneResultDao?.getPendingSceneResult(sceneUid)
    }

    @WorkerThread
    fun hasScenePendingResultData(sceneUid: String): Int? {
        return pendingSceneResultDao?.hasScenePendingResultData(sceneUid)
    }

    fun updatePendingSceneResult(pendingSceneResultData: PendingSceneResultData) {
        // Writes the given row back through the DAO, with no change to it here.
        pendingSceneResultDao?.update(pendingSceneResultData)
    }

    fun getPendingSceneResultOfCooler(coolerCode: String): PendingSceneResultData? {
        // Looks up a pending result by cooler code through its own DAO query, separate from
        // getPendingSceneResultData.
        return pendingSceneResultDao?.getPendingSceneResultOfCooler(coolerCode)
    }

    fun resetCounterOfNotCompleted() {
        // Delegates entirely to the DAO, and nothing happens when the DAO is missing.
        pendingSceneResultDao?.resetCounterOfNotCompleted()
    }
}
