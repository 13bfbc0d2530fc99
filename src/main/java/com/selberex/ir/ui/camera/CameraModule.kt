/*
 * Launches an external camera activity for result, using request code 1001. The activity is sent
 * list positions, the stored language and a JSON request. The request is always built from a fixed
 * default cooler scene type.
 */
package com.selberex.ir.ui.camera

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.selberex.ir.App
import com.selberex.ir.utils.getLanguage
import com.melretia.ircamera.activities.CameraActivity
import org.json.JSONException
import org.json.JSONObject

class CameraModule {

    companion object {

        const val SCENE_TYPE_AMBIENT_ID: Int = 2
        const val SCENE_TYPE_COOLER = "Cooler"
        const val SCENE_TYPE_AMBIENT = "Ambient"
        const val SCENE_TYPE_COOLER_ID: Int = 1

        const val SCENE_SUB_TYPE_ID: Int=1

        const val CAMERA_REQUEST: Int = 1001

        /**
         * Builds a new SceneType on every access: a cooler scene that needs 3 captures.
         */
        val defaultSceneType: SceneType
            get() {
                val mSceneType = SceneType()
                mSceneType.captureCount = 3
                mSceneType.name = "Double Door"
                mSceneType.sceneTypeId = SCENE_TYPE_COOLER_ID
                mSceneType.sceneTypeCategory = "Cooler"
                return mSceneType
            }
    }

    var sceneSubTypeId: Int = SCENE_SUB_TYPE_ID
    var sceneType: SceneType? = null

    /**
     * Each call resets sceneSubTypeId and sceneType before building the intent, so values left
     * from an earlier call are not reused.
     */
    fun OpenCamera(activity: Activity, outletPos: Int, coolerPos: Int) {
        sceneSubTypeId = SCENE_SUB_TYPE_ID
        val intent: Intent = Intent(activity, CameraActivity::class.java)
        sceneType = defaultSceneType
        if (sceneType != null) {
            intent.putExtra("OUTLET_POS", outletPos)
            intent.putExtra("COOLER_POS", coolerPos)
            // An empty string is sent when no preference store is available.
            intent.putExtra("LANGUAGE", App.instance?.preference?.getLanguage() ?: "")
            intent.putExtra("cameraRequestJson", getCameraRequestJson(sceneType!!))
            activity.startActivityForResult(intent, CAMERA_REQUEST)
        }
    }

    /**
     * For the default scene type this produces {"sceneTypeId":1,"captureCount":3}. If a put fails,
     * the exception is printed and whatever fields were already added are returned.
     */
    private fun getCameraRequestJson(sceneType: SceneType): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("sceneTypeId", sceneType.sceneTypeId)
            jsonObject.put("captureCount", sceneType.captureCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(CameraModule::class.java.simpleName, "request: $jsonObject")
        return jsonObject.toString()
    }


}
