/*
 * Shows the user's outlets and their coolers in an expandable list, starts a camera capture
 * session per cooler and tracks each captured scene until its result arrives. The view model
 * supplies the outlet list, error messages, session expiry and scene results as LiveData, and it
 * stores sessions and pending scene records. Local broadcasts feed upload statuses back into
 * updateCoolerStatus. A "Processing" status saves a pending record and starts a shared Timer that
 * polls for scene results every five seconds, while a one-minute Handler limit marks a
 * still-pending scene as ERROR and stops the polling. All coroutines run in one scope tied to
 * parentJob, which is cancelled with the timer in onDestroy.
 */
package com.selberex.ir.ui.outlets.view

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.db.entity.PendingSceneResultData
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.network.model.outlet.OutletData
import com.selberex.ir.network.model.result.SceneResultResponse
import com.selberex.ir.ui.camera.CameraModule
import com.selberex.ir.ui.camera.CameraResponse
import com.selberex.ir.ui.camera.SceneType
import com.selberex.ir.ui.cart.view.OrderCartActivity
import com.selberex.ir.ui.cooler.view.CoolerInfoActivity
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.outlets.model.OutletViewModel
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getStringPref
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.base.BaseFragment
import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnChildClickListener
import com.selberex.ir.utils.view.expandableRecyclerView.listeners.OnGroupClickListener
import com.google.gson.Gson
import com.ps.storiesApp.utils.extentions.doLogout
import com.ps.storiesApp.utils.extentions.isNetworkAvailable
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.sendLocalBroadCast
import com.ps.storiesApp.utils.extentions.startActivity

import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Listens for both group (outlet) and child (cooler) clicks on the adapter it creates; process
 * relies on the view model that init creates.
 */
class OutletsFragment : BaseFragment(), OnChildClickListener,
    OnGroupClickListener {

    /**
     * A new adapter replaces this one on every outlet list emission, so positions always refer to
     * whichever adapter is current.
     */
    private var outletExpandRVAdapter: OutletExpandRVAdapter? = null
    private var outletViewModel: OutletViewModel? = null

    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    /**
     * Recreated on each photo click; onActivityResult reads its scene type and subtype, falling
     * back to the CameraModule defaults when it is null.
     */
    private var cameraModule: CameraModule? = null
    private var mSelectedSceneType: SceneType? = null
    /**
     * Set on an IO coroutine when a photo session starts, then read back in onActivityResult to
     * attach the captured scene and end the session.
     */
    private var sessionUUID: String? = null

    /**
     * Every coroutine launched from scope is a child of parentJob, so cancelling it in onDestroy
     * stops them all; the default dispatcher is Main, and blocks that touch storage switch to
     * Dispatchers.IO.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Main
    val scope = CoroutineScope(coroutineContext)

    private val mLocalBroadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && !TextUtils.isEmpty(intent.action)) {
                val action = intent.action!!
                logI("action: $action")

                when {
                    // Carries the upload status of one scene, keyed by outlet and cooler codes; a
                    // "Processing" status goes on to register the scene for result polling in
                    // updateCoolerStatus.
                    intent.action == "image_uploaded" -> {
                        val outletCode = intent.getStringExtra("OUTLET_CODE")
                        val coolerCode = intent.getStringExtra("COOLER_CODE")
                        val sessionUUID = intent.getStringExtra("session_id")
                        val sceneUUID = intent.getStringExtra("scene_id")
                        val status = intent.getStringExtra("status")

                        updateCoolerStatus(
                            outletCode,
                            coolerCode,
                            sessionUUID,
                            sceneUUID,
                            status
                        )
                    }

                    // Lets the adapter redraw for the current connectivity state.
                    intent.action == Constants.CONNECTIVITY_CHANGE_ACTION -> {
                        outletExpandRVAdapter?.setNetworkAvailable(isNetworkAvailable(context))
                    }
                    // Logs the user out through the hosting activity, which must be a BaseActivity
                    // or the cast throws.
                    intent.action == Constants.SESSION_EXPIRED_ACTION -> {
                        activity?.apply {
                            (this as BaseActivity).doLogout()
                        }
                    }
                }
            } else {
                logI("$TAG LocalBroadCast: onReceive: with null intent/action")
            }
        }
    }

    private val requestedForResultData: MutableMap<String, PendingSceneResultData> = HashMap()

    /**
     * Called from init and paired with unRegisterLocalBroadCastReceiver in onDestroy, so
     * broadcasts reach the fragment during the whole span between the two.
     */
    private fun registerLocalBroadCastReceiver() {
        context?.apply {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
            mLocalBroadcastManager?.registerReceiver(
                mLocalBroadCastReceiver,
                localIntentFilter
            )
        }
    }

    private fun unRegisterLocalBroadCastReceiver() {
        mLocalBroadcastManager?.unregisterReceiver(mLocalBroadCastReceiver)
    }

    /**
     * Builds a fresh filter each time it is read; it lists the actions the receiver is registered
     * for.
     */
    private val localIntentFilter: IntentFilter
        get() {
            val intentFilter = IntentFilter()
            intentFilter.addAction("image_uploaded")
            intentFilter.addAction(Constants.CONNECTIVITY_CHANGE_ACTION)
            intentFilter.addAction(Constants.SESSION_EXPIRED_ACTION)
            intentFilter.addAction("duplicate_session_uid")
            return intentFilter
        }

    override fun getLayout(): Int = R.layout.fragment_outlets

    /**
     * Fills the period and balance labels from preferences, with an empty period date and a
     * balance of "0" as defaults, sets up the list layout and obtains the view model scoped to
     * this fragment.
     */
    override fun init() {
        view!!.findViewById<AppCompatTextView>(R.id.tvPeriod).text = getString(
            R.string.this_period,
            App.instance?.preference?.getStringPref(PREF_KEY.PERIOD_DATE, "")
        )
        view!!.findViewById<AppCompatTextView>(R.id.tvBalance).text = getString(
            R.string.period_balance,
            App.instance?.preference?.getString(PREF_KEY.PERIOD_REWARD, "0")
        )

        // Setup the RecyclerView
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rvOutlets)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Initialize the ViewModel
        outletViewModel = ViewModelProviders.of(this).get(OutletViewModel::class.java)

        registerLocalBroadCastReceiver()
    }

    /**
     * Shows either the empty label or the list, never both: true hides the list and false shows
     * it.
     */
    fun showEmptyView(visiblity: Boolean) {
        view!!.findViewById<AppCompatTextView>(R.id.tvEmpty).visibility =
            if (visiblity) View.VISIBLE else View.GONE
        view!!.findViewById<RecyclerView>(R.id.rvOutlets).visibility =
            if (visiblity) View.GONE else View.VISIBLE
    }

    /**
     * Resets the home notification count, requests the outlets and attaches all view model
     * observers, then resets stored counters and starts result polling; the hosting activity must
     * be a HomeActivity or the cast throws.
     */
    override fun process() {
        (activity as HomeActivity).setNotificationCount(0)

        showProgress()
        outletViewModel?.callOutletsRequest()
        // Observe changes in the LiveData
        outletViewModel?.outlets?.observe(this,
            Observer<List<OutletData>> { outlets ->
                dismissProgress()
                // A null list keeps the list view visible with whatever adapter it already had.
                if (outlets != null) {
                    showEmptyView(outlets.isEmpty())

                    // A new adapter is built per emission, so both click listeners are attached
                    // again each time.
                    outletExpandRVAdapter = OutletExpandRVAdapter(context, outlets)
                    view!!.findViewById<RecyclerView>(R.id.rvOutlets).adapter =
                        outletExpandRVAdapter
                    outletExpandRVAdapter?.setOnChildClickListener(this)
                    outletExpandRVAdapter?.setOnGroupClickListener(this)
                } else {
                    showEmptyView(false)
                }
            }
        )

        // Observe error message
        outletViewModel?.message?.observe(this, Observer<String> { message ->
            dismissProgress()
            // Any message, even an empty one, ends the progress indicator; only a non-empty
            // message is shown as an alert.
            if (!message.isNullOrEmpty()) {
                showAlertDialog(message)
            }
        })

        // Observe session expiry
        outletViewModel?.unauthorized?.observe(this, Observer<Boolean> { sessionExpire ->
            if (sessionExpire == true) {
                activity?.apply {
                    (this as BaseActivity).doLogout()
                }
            }
        })

        // Observe scene result
        outletViewModel?.sceneResultResponse?.observe(this, Observer<SceneResultResponse> { sceneResultResponse ->
            if(sceneResultResponse != null) {
                logI(TAG + " getSceneResultResponse: success: " + sceneResultResponse.success)
                // Runs on Main; inside the apply block "this" is the scene id string, which is why
                // the observer owner is given as this@OutletsFragment.
                scope.launch {
                    sceneResultResponse.data?.sceneUid?.apply {
                        // Points the view model's pending-result LiveData at this scene before it
                        // is observed.
                        outletViewModel?.setPendingResultLiveData(this)

                        outletViewModel?.getPendingResultData()?.observe(this@OutletsFragment,
                            object : Observer<PendingSceneResultData> {
                                override fun onChanged(pendingSceneResultData: PendingSceneResultData?) {
                                    // Only a record still pending (isCompleted 0) is acted on;
                                    // records marked 1 or 2 are left alone, and the observer
                                    // removes itself after the first value either way, making this
                                    // a one-shot read.
                                    if (pendingSceneResultData != null && pendingSceneResultData.isCompleted == 0) {
                                        logI(TAG + " getSceneResultResponse pendingSceneResultData.Observer")
                                        // Example: success true yields "Processed"; success not
                                        // true with status true or null yields "ERROR", because
                                        // null != false; only status false yields an empty status.
                                        val uploadStatus = when {
                                            sceneResultResponse.success == true -> {
                                                // Marks the record completed (1) off the main
                                                // thread, then refreshes the outlet list so the
                                                // cooler shows its new data.
                                                scope.launch(Dispatchers.IO) {
                                                    logI(TAG + " getSceneResultResponse pendingSceneResultData.value")
                                                    pendingSceneResultData.isCompleted = 1
                                                    outletViewModel?.updatePendingResultData(pendingSceneResultData)
                                                }
                                                showProgress()
                                                outletViewModel?.callOutletsRequest()
                                                "Processed"
                                            }

                                            (sceneResultResponse.status != false) -> {
                                                "ERROR"
                                            }
                                            else -> ""
                                        }

                                        updateCoolerStatus(
                                            pendingSceneResultData.outletCode,
                                            pendingSceneResultData.coolerCode,
                                            pendingSceneResultData.sessionUid,
                                            pendingSceneResultData.sceneUid,
                                            uploadStatus
                                        )
                                    }
                                    outletViewModel?.getPendingResultData()?.removeObserver(this)
                                }
                            })
                    }
                }
            }
        })

        // Runs the counter reset off the main thread; a poll that reads a record whose counter is
        // 0 is what starts that record's one-minute limit.
        scope.launch(Dispatchers.IO) {
            outletViewModel?.resetCounterOfNotCompleted()
        }
        // Starts polling; if a timer is already running, this does nothing.
        scheduleSceneResultAPI()
    }

    /**
     * Non-null while polling is scheduled; only the two synchronized methods set it, so the null
     * check and the assignment cannot interleave with cancelTimeTask.
     */
    private var mTimer: Timer? = null
    /**
     * Starts a single Timer whose task first runs after 20 seconds and then every 5 seconds, for
     * example at 20 s, 25 s and 30 s after scheduling. Each run reads one pending record on IO. If
     * no record is left, it cancels the timer. Otherwise it bumps the record's counter, saves it
     * and requests that scene's result, which comes back through the sceneResultResponse observer.
     */
    @Synchronized
    fun scheduleSceneResultAPI() {
        if(mTimer == null) {
            logI("$TAG scheduleSceneResultAPI")
            mTimer = Timer()
            val mTimerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    scope.launch(Dispatchers.IO) {
                        val sceneResultData = outletViewModel?.getPendingResultData(0)
                        if(sceneResultData == null) {
                            cancelTimeTask()
                        } else {
                            // Counter 0 marks the first poll of this record, so its one-minute
                            // limit starts now; later polls leave the running limit in place.
                            if (sceneResultData.counter == 0) {
                                resetScheduelHandler(sceneResultData)
                            }
                            // The incremented counter is saved before the request, so the next
                            // tick sees a non-zero value even while the result is still
                            // outstanding.
                            sceneResultData.counter++
                            outletViewModel?.run {
                                updatePendingResultData(sceneResultData)

                                callSceneResult(
                                    sceneResultData.sessionUid,
                                    sceneResultData.sceneUid
                                )
                            }
                        }
                    }
                }
            }
            mTimer?.schedule(mTimerTask, 20000, 5000)
        }
    }

    /**
     * Holds the posted one-minute limit so that a new record or cancelTimeTask can remove it
     * before it fires.
     */
    var runnableStopSchedule:Runnable? = null
    var stopScheduleHandler:Handler? = null

    /**
     * Builds the one-minute limit for a record. It stops polling for every record until
     * scheduleSceneResultAPI runs again, re-reads the record by scene id and, if it is still
     * pending, marks it 2 and shows ERROR for its cooler. If a result arrived first, isCompleted
     * is already 1, so only the polling stops.
     */
    fun getRunnable(pendingSceneResultData: PendingSceneResultData) = object: Runnable {
        override fun run() {
            cancelTimeTask()
            scope.launch(Dispatchers.IO) {
                val sceneResult = outletViewModel?.getPendingResultData(pendingSceneResultData.sceneUid)
                if (sceneResult?.isCompleted == 0) {
                    sceneResult.isCompleted = 2
                    outletViewModel?.updatePendingResultData(sceneResult)
                    // Switches back to Main because updateCoolerStatus changes the adapter.
                    launch(Dispatchers.Main) {
                        updateCoolerStatus(
                            sceneResult.outletCode,
                            sceneResult.coolerCode,
                            sceneResult.sessionUid,
                            sceneResult.sceneUid,
                            "ERROR"
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier limit with one for this record, posted on the main looper 60,000 ms
     * from now. Because the first poll comes 20 s after scheduling, a record saved just before
     * scheduling times out about 80 s later if no result arrives.
     */
    fun resetScheduelHandler(pendingSceneResultData: PendingSceneResultData) {
        removeStopHandlerRunnable()

        stopScheduleHandler = Handler(Looper.getMainLooper())
        runnableStopSchedule = getRunnable(pendingSceneResultData)
        stopScheduleHandler?.postDelayed(runnableStopSchedule, 1000 * 60)
    }

    /**
     * Removes the posted runnable and drops the handler; the runnable reference is kept, but the
     * handler check makes a second call do nothing.
     */
    fun removeStopHandlerRunnable() {
        if (stopScheduleHandler != null && runnableStopSchedule != null) {
            stopScheduleHandler!!.removeCallbacks(runnableStopSchedule!!)
            stopScheduleHandler = null
        }
    }

    override fun setListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterLocalBroadCastReceiver()
        // Stops polling, removes any pending one-minute stop runnable and cancels the coroutines,
        // so none runs after the fragment is gone.
        cancelTimeTask()
        parentJob.cancel()
    }

    /**
     * Opens the order cart for the clicked outlet, passing the outlet and its picture-of-success
     * value, and returns false for that click; every other view id returns true.
     */
    override fun onGroupClick(v: View?, groupPos: Int): Boolean {
        when (v?.id) {

            R.id.llOrderCart -> {
                val outletData = outletExpandRVAdapter?.getGroupData(groupPos)
                val intent = Intent(activity, OrderCartActivity::class.java)
                intent.putExtra("OUTLET_DATA", outletData)
                intent.putExtra("PICTURE_OF_SUCCESS", outletData?.pictureOfSuccess)
                startActivity(intent)
                return false
            }
        }

        return true
    }

    override fun onChildClick(
        view: View?, groupPos: Int,
        childPos: Int
    ) {

        // Both lookups run before the view id is checked, so either branch gets the outlet and
        // cooler at these positions.
        val outletData = outletExpandRVAdapter?.getGroupData(groupPos)
        val coolerData =
            outletExpandRVAdapter?.getChildData(
                groupPos,
                childPos
            )
        
        when (view?.id) {
            R.id.ivTakePhoto -> {
                // A fresh CameraModule per capture keeps this capture's scene type and subtype for
                // onActivityResult.
                cameraModule = CameraModule()
                mSelectedSceneType = cameraModule?.sceneType

                // Clears any pending result for this cooler, then saves a new session for the
                // outlet and stores its id in sessionUUID; this runs on IO while the camera opens
                // on Main.
                scope.launch(Dispatchers.IO) {
                    logI("$TAG ivTakePhoto -> outletCode : ${outletData?.outletCode} | coolerCode : ${coolerData?.coolerCode}")
                    outletViewModel?.deletePendingResultData(coolerData?.coolerCode ?: "")
                    sessionUUID = outletViewModel?.saveStartSession(outletData?.outletCode!!)
                    context?.sendLocalBroadCast("start_session")
                }

                // onActivityResult expects these positions back as the OUTLET_POS and COOLER_POS
                // extras, which tie the result to the cooler.
                activity?.run {
                    cameraModule?.OpenCamera(
                        this, groupPos, childPos
                    )
                }
            }

            // Opens the cooler details with the outlet id (0 when unknown), the picture-of-success
            // value and the cooler data.
            R.id.clOutletChild -> {
                val intent = Intent(activity, CoolerInfoActivity::class.java)
                intent.putExtra("OUTLET_ID", outletData?.outletId ?: 0)
                intent.putExtra("PICTURE_OF_SUCCESS", outletData?.pictureOfSuccess)
                intent.putExtra("COOLER_DATA", coolerData)
                startActivity(intent, Constants.ACTIVITY_TRANSITION.RIGHT_OPEN)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only the camera's request code is handled; any other result is ignored here.
            CameraModule.CAMERA_REQUEST -> {
                // Number of captured images. It stays 0 on cancel, on a missing intent or output,
                // and when the response has no data; that 0 then ends the session below.
                var scanSize = 0
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        val output = data.getStringExtra("cameraResponse")
                        val sensorJsonFilePath = data.getStringExtra("sensorJsonFilePath")
                        val outletPos = data.getIntExtra("OUTLET_POS", -1)
                        val coolerPos = data.getIntExtra("COOLER_POS", -1)
                        var sceneUUID: String? = null

                        if (output != null) {
                            val cameraResponse =
                                Gson().fromJson(output, CameraResponse::class.java)
                            scanSize = cameraResponse?.data?.size ?: 0
                            // On a successful capture, the IO coroutine saves the scene under the
                            // current session, records both ids on the cooler in the adapter, ends
                            // the session with the image count and broadcasts start_session; if
                            // sessionUUID is null, nothing happens there.
                            if (cameraResponse.success) {
                                scope.launch(Dispatchers.IO) {
                                    sessionUUID?.apply {
                                        val outletCode = outletExpandRVAdapter?.getGroupData(outletPos)?.outletCode
                                        val coolerCode = outletExpandRVAdapter?.getChildData(outletPos, coolerPos)?.coolerCode

                                        logI("$TAG sceneUUID : Insert")
                                        logI("$TAG onActivityResult -> outletCode : $outletCode | coolerCode : $coolerCode")

                                        sceneUUID = outletViewModel?.saveStartSceneData(
                                            this,
                                            outletCode ?: "",
                                            coolerCode ?: "",
                                            cameraModule?.sceneType ?: CameraModule.defaultSceneType,
                                            cameraModule?.sceneSubTypeId ?: CameraModule.SCENE_SUB_TYPE_ID,
                                            cameraResponse,
                                            sensorJsonFilePath
                                        )

                                        logI("$TAG sceneUUID : $sceneUUID")

                                        outletExpandRVAdapter?.setUUID(
                                            outletPos, coolerPos,
                                            sessionUUID, sceneUUID
                                        )

                                        sessionUUID?.apply {
                                            logI("$TAG callEndSession")
                                            outletViewModel?.saveEndSessionData(this, scanSize)
                                        }
                                        this@OutletsFragment.context?.sendLocalBroadCast("start_session")
                                    }
                                }

                                // The Uploading status is set at once on Main, without waiting for
                                // the IO work above.
                                if (cameraResponse.data.isNotEmpty()) {
                                    outletExpandRVAdapter?.updateCoolerUploadStatus(
                                        outletPos, coolerPos,
                                        "Uploading"
                                    )
                                }
                            }
                        }
                    }
                }

                // A cancelled camera also ends the session, with 0 images.
                if (scanSize == 0) {
                    scope.launch(Dispatchers.IO) {
                        //If Image not found at all then end session immediately
                        sessionUUID?.apply {
                            outletViewModel?.saveEndSessionData(this, scanSize)
                        }
                        this@OutletsFragment.context?.sendLocalBroadCast("start_session")
                    }
                }
            }
        }
    }

    /**
     * Finds the cooler by code rather than by position, using probe objects that carry only the
     * outlet or cooler code, so it works only if the adapter's index lookups match on those codes.
     * Example: the codes of the second outlet's third cooler give outletPos 1 and coolerPos 2
     * before the status is drawn.
     */
    fun updateCoolerStatus(outletCode:String, coolerCode: String, sessionUUID: String, sceneUUID: String, status: String) {
        logI("$TAG updateCoolerStatus : $status")
        val outletPos =
            outletExpandRVAdapter?.getGroupDataIndex(OutletData().apply { this.outletCode = outletCode }) ?: -1
        logI("$TAG updateCoolerStatus : $status | outletPos : $outletPos")
        // An outlet missing from the current list gives -1, and the update is dropped.
        if (outletPos > -1) {
            val coolerPos = outletExpandRVAdapter?.getChildDataIndex(
                outletPos,
                CoolerData().apply { this.coolerCode = coolerCode }
            )
            logI("$TAG updateCoolerStatus : $status | coolerPos : $coolerPos")
            if (coolerPos != null) {
                outletExpandRVAdapter?.updateCoolerUploadStatus(
                    outletPos, coolerPos,
                    status
                )

                // Only a "Processing" status with both codes present registers the scene for
                // polling; other statuses just update the view.
                if(outletCode.isNotEmpty() && coolerCode.isNotEmpty()) {
                    if(status == "Processing") {
                        scope.launch(Dispatchers.IO) {
                            logI("$TAG updateCoolerStatus -> outletCode : $outletCode | coolerCode : $coolerCode")
                            // A scene already pending is not saved twice. Example: a repeated
                            // Processing broadcast for the same scene finds a count of 1, so it
                            // neither saves nor restarts polling.
                            val sceneCount = outletViewModel?.hasScenePendingResultData(sceneUUID) ?: 0
                            if (sceneCount == 0) {
                                outletViewModel?.savePendingResultData(
                                    sessionUUID, sceneUUID, outletCode, coolerCode
                                )

                                // Restarts polling if it was stopped, for instance after a
                                // one-minute limit cancelled the timer.
                                scheduleSceneResultAPI()
                            }
                        }
                    }
                } else {
                    logI("$TAG Outlet or Cooler code is null or empty")
                }
            }
        }
    }

    /**
     * Shares the fragment's monitor with scheduleSceneResultAPI; it also removes the pending
     * one-minute limit, so that limit no longer fires.
     */
    @Synchronized
    fun cancelTimeTask() {
        mTimer?.cancel()
        mTimer = null
        removeStopHandlerRunnable()
    }

    companion object {
        val TAG = "OutletsFragment"
    }
}
