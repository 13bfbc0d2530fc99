/*
 * Describes one scene type as Gson reads it, mapping capitalized JSON keys such as SceneId onto
 * camel-case fields.
 */
package com.selberex.ir.ui.camera;

import com.google.gson.annotations.SerializedName;

public class SceneType {

    @SerializedName("SceneId")
    public int sceneTypeId;
    @SerializedName("SceneTypeName")
    public String name;
    @SerializedName("CaptureCount")
    public int captureCount;
    @SerializedName("SceneTypeCategory")
    public String sceneTypeCategory;

}
