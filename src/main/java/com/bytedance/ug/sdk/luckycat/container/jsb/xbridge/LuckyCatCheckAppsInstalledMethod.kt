/*
 * Replies a flat map from each non-empty package name to the result of ToolUtils' installed check.
 * Unlike the apps-info bridge, it gives no versions and does not look up a context here.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.utils.ToolUtils
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCheckAppsInstalled")
class LuckyCatCheckAppsInstalledMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCheckAppsInstalled"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Replies {package name: installed} for each name of pkg_list.
        val pkgList = params.optArray("pkg_list")
        if (pkgList == null || pkgList.size() == 0) {
            callback.invoke(0, null, "pkg list is empty")
            return
        }
        val result = JSONObject()
        for (i in 0 until pkgList.size()) {
            val pkgName = pkgList.getString(i)
            // Empty names are skipped instead of failing the call, so a list made only of empty
            // strings replies 1 with {}.
            if (pkgName.isNotEmpty()) {
                // A name listed twice is written twice under one key, so it appears once. For
                // example, ["a", "a", ""] gives {"a": true} when a is installed.
                result.put(pkgName, ToolUtils.checkAppInstalled(pkgName))
            }
        }
        callback.invoke(1, result, "success")
    }
}
