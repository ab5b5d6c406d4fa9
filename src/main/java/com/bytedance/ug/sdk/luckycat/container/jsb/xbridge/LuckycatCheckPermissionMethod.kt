/*
 * Bridge method that reports whether a permission, or the group behind one of
 * LuckycatApplyPermission's aliases, is already held, without asking the user. Its name resolution
 * mirrors the apply method, so adding an alias there changes this method too.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

import org.json.JSONObject

@XBridgeMethod(name = "luckycatCheckPermission")
class LuckycatCheckPermissionMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCheckPermission"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val permission = params.optString("permission")
        if (permission.isNullOrBlank()) {
            callback(0, JSONObject(), "permission is null")
            return
        }
        val permArray = if (LuckycatApplyPermission.PERMISSION_ALIAS.containsKey(permission)) {
            LuckycatApplyPermission.PERMISSION_ALIAS[permission]
        } else {
            arrayOf(permission)
        }
        // For an alias such as "calendar", the answer comes from a single hasPermissions call over
        // both calendar permissions together.
        val permitted =
            LuckyCatConfigManager.getInstance().hasPermissions(getCurActivity(), permArray)
        val result = JSONObject()
        result.put("status", if (permitted) STATUS_PERMITTED else "denied")
        // Code 1 is returned whether the status is permitted or denied, and only a blank
        // permission yields code 0.
        callback(1, result, "")
    }

}
