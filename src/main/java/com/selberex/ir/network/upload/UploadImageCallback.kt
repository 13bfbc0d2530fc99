/*
 * Wraps the survey session endpoints with one method per request. Each method builds the call from
 * the caller's parameters and passes the Observable and callback to the shared ApiClient. The
 * class keeps no session state and enforces no order between the start, scene, upload, end and
 * result calls, so any session identifiers come from the caller's maps.
 */
package com.selberex.ir.network.upload

import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.model.result.SceneResultResponse
import com.selberex.ir.network.model.upload.StartSessionResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadImageCallback {

    private var apiClient: ApiClient? = ApiClient.instance
    private var uploadImageApiInterface: UploadImageApiInterface? = null

    init {
        // If ApiClient.instance is null, the interface stays null and no method below sends a
        // request or reaches addObserver.
        uploadImageApiInterface = apiClient?.createService(UploadImageApiInterface::class.java)
    }

    fun startSession(params: Map<String, String>, apiCallback: ApiCallback<StartSessionResponse>) {
        val call = uploadImageApiInterface?.callStartSession(params)
        apiClient?.addObserver(call, apiCallback)
    }

    fun endSession(params: Map<String, String>, apiCallback: ApiCallback<StartSessionResponse>) {
        val call = uploadImageApiInterface?.callEndSession(params)
        apiClient?.addObserver(call, apiCallback)
    }

    fun startScene(
        params: Map<String, RequestBody>,
        sensorDataPart: MultipartBody.Part?,
        apiCallback: ApiCallback<StartSessionResponse>
    ) {
        // sensorDataPart may be null, in which case only the text parts are posted.
        val call = uploadImageApiInterface?.callStartScene(params, sensorDataPart)
        apiClient?.addObserver(call, apiCallback)
    }

    fun uploadImage(
        params: Map<String, RequestBody>,
        imageFile: MultipartBody.Part?,
        apiCallback: ApiCallback<StartSessionResponse>
    ) {
        val call = uploadImageApiInterface?.callUploadImage(params, imageFile)
        apiClient?.addObserver(call, apiCallback)
    }

    fun sceneResult(params: Map<String, String>, apiCallback: ApiCallback<SceneResultResponse>) {
        val call = uploadImageApiInterface?.callSceneResult(params)
        apiClient?.addObserver(call, apiCallback)
    }
}
