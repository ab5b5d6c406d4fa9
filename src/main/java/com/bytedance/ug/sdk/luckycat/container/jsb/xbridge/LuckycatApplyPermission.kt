/*
 * Bridge method that turns a permission name into Android permission strings and makes sure they
 * are granted. A known alias expands through PERMISSION_ALIAS, and any other name passes through
 * as a raw permission string. If the config manager reports the permissions already held, it
 * replies at once with STATUS_PERMITTED. Otherwise it asks the manager to request them and replies
 * later from the result callback. LuckycatCheckPermissionMethod reads the same alias table, so
 * both methods resolve names the same way.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.Manifest
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

import org.json.JSONObject

@XBridgeMethod(name = "luckycatApplyPermission")
class LuckycatApplyPermission : BaseLuckyCatXBridgeMethod() {
    companion object {
        /**
         * Maps each alias to the Android permissions it covers. The calendar and location aliases
         * each map to two permissions, which are checked and requested together.
         */
        val PERMISSION_ALIAS = mapOf(
            "camera" to arrayOf(
                Manifest.permission.CAMERA
            ),
            "calendar" to arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            ),
            "location" to arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            "activity_recognition" to arrayOf(
                Manifest.permission.ACTIVITY_RECOGNITION
            )
        )
    }

    override val name: String = "luckycatApplyPermission"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val permission = params.optString("permission")
        // Blank strings count as missing, so a permission of "  " is rejected with code 0 and an
        // empty result object.
        if (permission.isNullOrBlank()) {
            callback(0, JSONObject(), "permission is null")
            return
        }
        val permArray = if (PERMISSION_ALIAS.containsKey(permission)) {
            PERMISSION_ALIAS[permission]
        } else {
            // Unknown names are not validated here; for example, "android.permission.RECORD_AUDIO"
            // becomes a one-element array as it stands.
            arrayOf(permission)
        }
        if (LuckyCatConfigManager.getInstance().hasPermissions(getCurActivity(), permArray)) {
            val result = JSONObject()
            result.put("status", STATUS_PERMITTED)
            callback(1, result, "")
        } else {
            LuckyCatConfigManager.getInstance().requestPermissions(
                getCurActivity(), permArray,
                object : IPermissionsResultCallback {
                    override fun onGranted() {
                        val result = JSONObject()
                        result.put("status", STATUS_PERMITTED)
                        callback(1, result, "")
                    }

                    // A denial replies with code 0 and status "denied", while a grant replies with
                    // code 1. The denied permission name passed in is not added to the result.
                    override fun onDenied(permission: String?) {
                        val result = JSONObject()
                        result.put("status", "denied")
                        callback(0, result, "")
                    }

                })
        }

    }
}
