/*
 * Holds the state for an outlet list screen and passes session, scene and pending-result storage
 * calls on to the image-upload repository. callOutletsRequest fetches outlets through
 * OutletRepository, then on an IO coroutine marks each item's uploadStatus from locally stored
 * pending scene results before posting the list to outlets. Failures go to message, and the
 * session-expired code also sets unauthorized. callSceneResult publishes one scene's result to
 * sceneResultResponse. The suspend methods only forward to UploadImageRepository, so they must be
 * called from a coroutine.
 */
package com.selberex.ir.ui.outlets.model

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.selberex.ir.R
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.ApiClient
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.outlet.OutletData
import com.selberex.ir.network.model.outlet.OutletResponse
import com.selberex.ir.network.model.result.Data
import com.selberex.ir.network.model.result.SceneResultResponse
import com.selberex.ir.service.UploadImageRepository
import com.selberex.ir.ui.camera.CameraResponse
import com.selberex.ir.ui.camera.SceneType
import com.selberex.ir.ui.outlets.repo.OutletRepository
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.showException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class OutletViewModel(private val app: Application) : AndroidViewModel(app) {

    private val outletRepo = OutletRepository()
    /**
     * Stays null until setPendingResultLiveData runs; only the no-argument getPendingResultData
     * reads it.
     */
    private var pendingSceneResultData: LiveData<PendingSceneResultData>? = null

    val outlets = MutableLiveData<List<OutletData>>()
    val message = MutableLiveData<String>()
    val sceneResultResponse = MutableLiveData<SceneResultResponse>()

    private val uploadImageRepository = UploadImageRepository()

    /**
     * Parent of every coroutine started through scope, so cancelling it in onCleared also stops an
     * outlet list that is still being marked.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Main
    /**
     * The coroutineContext getter is read once, here, so scope keeps this one parentJob plus the
     * main dispatcher.
     */
    private val scope = CoroutineScope(coroutineContext)
    val unauthorized = MutableLiveData<Boolean>()

    fun callOutletsRequest() {
        outletRepo.getOutlets(object : ApiCallback<OutletResponse> {
            override fun onResponse(response: Response<OutletResponse>) {

                // A 200 status only opens the body check; the body's own success flag decides
                // between the list and an error message.
                if (response.code() == 200 && response.isSuccessful) {

                    val resp = response.body()
                    if (resp?.success == true) {

                        // Runs on IO because reading pending results is a suspend repository call,
                        // which is why the list is sent with postValue and not value.
                        scope.launch(Dispatchers.IO) {

                            // A missing outlets field becomes an empty list, and that empty list
                            // is still posted to outlets.
                            val list = resp.data?.outlets ?: ArrayList()

                            if(list.isNotEmpty()){
                                val pendingResultList = getPendingSceneResultList()
                                for(outlet in list){
                                    if (outlet?.items != null) {
                                        for (item in outlet.items!!){
                                            val coolerCode = item?.coolerCode ?: ""
                                            // indexOf finds a stored entry only when
                                            // PendingSceneResultData's equality matches one built
                                            // from the cooler code alone. A null cooler code
                                            // searches with an empty string, and only the first
                                            // match is used.
                                            val idx = pendingResultList.indexOf(PendingSceneResultData(coolerCode))
                                            // Items with no matching pending result keep the
                                            // uploadStatus they came with, as do entries whose
                                            // isCompleted is neither 0 nor 1.
                                            if(idx > -1){
                                                // 0 = still processing, 1 = processed
                                                when(pendingResultList[idx].isCompleted){
                                                    0 ->{
                                                        item?.uploadStatus = "Processing"
                                                    }

                                                    1 ->{
                                                        item?.uploadStatus = "Processed"
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The items were changed in place, so observers get the same objects
                            // with the updated statuses.
                            outlets.postValue(list)
                        }
                    } else {

                        // A body that reports failure with the NOT_FOUND code gets the local
                        // no-items text; any other failure shows the server's message, or an empty
                        // string when there is none.
                        if (resp?.code == ApiConstants.KnownErrorCodes.NOT_FOUND) {
                            message.value = app.getString(R.string.msg_not_item_available)
                        } else {
                            message.value = resp?.message ?: ""
                        }
                    }
                } else {
                    if(response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED){
                        unauthorized.value = true
                        message.value = response.body()?.message ?: ""
                    }else{
                        // Every other non-200 or unsuccessful status gets the generic server error
                        // text.
                        message.value = app.getString(R.string.msg_server_error)
                    }
                }
            }

            override fun onError(t: Throwable) {
                t.showException()
                // Falls back to an empty string when ApiClient has no instance.
                message.value = ApiClient.instance?.getErrorMessage(t) ?: ""
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * The returned string is what saveStartSceneData and saveEndSessionData later take as
     * sessionUUID; a null means no id came back.
     */
    suspend fun saveStartSession(outletCode: String): String?{
        return uploadImageRepository.saveStartSession(outletCode)
    }

    suspend fun saveStartSceneData(sessionUUID: String, outletCode: String, coolerCode: String, sceneType: SceneType, sceneSubTypeId: Int, cameraResponse: CameraResponse, sensorDataFilePath: String): String?{
        return uploadImageRepository.saveStartSceneData(sessionUUID, outletCode, coolerCode, sceneType, sceneSubTypeId, cameraResponse, sensorDataFilePath)
    }

    suspend fun saveEndSessionData(sessionUUID: String, imageCount: Int){
        uploadImageRepository.saveEndSession(sessionUUID, imageCount)
    }

    fun callSceneResult(sessionUid: String?, sceneUid: String?) {

        logI("callSceneResult")

        uploadImageRepository.callSceneResult(sessionUid, sceneUid, object : ApiCallback<SceneResultResponse> {
            override fun onResponse(response: Response<SceneResultResponse>) {

                logI("callSceneResult: onResponse")

                val resp = response.body()
                if (response.code() == 200 && response.isSuccessful) {

                    logI("callSceneResult: isSuccessful")

                      // A successful body without data gets an empty Data carrying the requested
                      // sceneUid, so observers can still tell which scene answered. If the body
                      // itself is null, null is published.
                      if(resp?.data == null){
                          resp?.data = Data()
                          resp?.data?.sceneUid = sceneUid
                      }

                    sceneResultResponse.value = resp

                } else {
                    if(response.code() == ApiConstants.KnownErrorCodes.SESSION_EXPIRED){
                        unauthorized.value = true
                    }else{
                        // Prefers the message in the body and falls back to the generic server
                        // error text.
                        message.value = resp?.message ?: app.getString(R.string.msg_server_error)
                    }
                }
            }

            override fun onError(t: Throwable) {
                logI("callSceneResult: onError")
                t.showException()
                // Uses the throwable's own message, which may be null, unlike the error path in
                // callOutletsRequest.
                message.value = t.message
            }

            override fun onComplete() {}
        })
    }

    suspend fun savePendingResultData(sessionUid: String, sceneUid: String, outletCode: String, coolerCode: String) {
        logI("savePendingResultData : $coolerCode | coolerPos : $sessionUid")
        uploadImageRepository.savePendingSceneResult(sessionUid,sceneUid,outletCode, coolerCode)
    }

    /**
     * With the default empty coolerCode, the lookup filters only by isCompleted, as far as the
     * repository treats an empty code that way.
     */
    suspend fun getPendingResultData(isCompleted: Int, coolerCode: String = ""): PendingSceneResultData? {
        return uploadImageRepository.getPendingSceneResultData(isCompleted,coolerCode)
    }

    suspend fun getPendingSceneResultList(isCompleted: Int): List<PendingSceneResultData> {
        return uploadImageRepository.getPendingSceneResultList(isCompleted) ?: ArrayList()
    }

    suspend fun getPendingSceneResultList(): List<PendingSceneResultData> {
        return uploadImageRepository.getPendingSceneResultList() ?: ArrayList()
    }

    suspend fun getPendingSceneResultOfCooler(coolerCode: String): PendingSceneResultData? {
        return uploadImageRepository.getPendingSceneResultOfCooler(coolerCode)
    }

    /**
     * Each call replaces the earlier LiveData, so anything still observing the old one keeps
     * watching the previous scene.
     */
    suspend fun setPendingResultLiveData(sceneUid: String) {
        pendingSceneResultData = uploadImageRepository.getPendingSceneResultLiveData(sceneUid)
    }

    suspend fun hasScenePendingResultData(sceneUid: String): Int? {
        return uploadImageRepository.hasScenePendingResultData(sceneUid)
    }

    suspend fun getPendingResultData(sceneUid: String): PendingSceneResultData? {
        return uploadImageRepository.getPendingSceneResult(sceneUid)
    }

    /**
     * Returns null until setPendingResultLiveData has run at least once.
     */
    fun getPendingResultData(): LiveData<PendingSceneResultData>? {
        return pendingSceneResultData
    }

    suspend  fun deletePendingResultData(coolerCode: String) {
        uploadImageRepository.deletePendingSceneResult(coolerCode)
    }

    suspend  fun updatePendingResultData(pendingSceneResultData: PendingSceneResultData) {
        uploadImageRepository.updatePendingSceneResult(pendingSceneResultData)
    }

    suspend fun resetCounterOfNotCompleted() {
        uploadImageRepository.resetCounterOfNotCompleted()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops the IO work from callOutletsRequest once the ViewModel is cleared.
        parentJob.cancel()
    }
}
