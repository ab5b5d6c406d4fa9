/*
 * Looks up each requested package in the package manager and replies one entry per name, in
 * request order, under "apps". A missing or empty list, or no context, gives a 0 reply.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optArray
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONArray
import org.json.JSONObject

@XBridgeMethod(name = "luckycatCheckAppsInfo")
class LuckyCatCheckAppsInfoMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatCheckAppsInfo"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Replies, for each name of pkg_list, whether it is installed and, if so, its version.
        val pkgList = params.optArray("pkg_list")
        if (pkgList == null || pkgList.size() == 0) {
            callback.invoke(0, null, "pkg list is empty")
            return
        }
        // The container's Context is tried first, then the SDK app context. The current activity
        // is not used here.
        val context = provideContext(Context::class.java) ?: LuckyCatConfigManager.getInstance().appContext
        if (context == null) {
            callback.invoke(0, null, "context null")
            return
        }
        val apps = JSONArray()
        for (i in 0 until pkgList.size()) {
            val pkgName = pkgList.getString(i)
            val app = JSONObject().put("pkg_name", pkgName)
            try {
                // getPackageInfo throws for an unknown package. The catch turns that, and any
                // other failure, into installed false with no version fields.
                val info = context.packageManager.getPackageInfo(pkgName, 0)
                app.put("installed", true)
                app.put("version_name", info.versionName ?: "")
                app.put("version_code", info.longVersionCode)
            } catch (e: Throwable) {
                app.put("installed", false)
            }
            // An entry is added for every name, including duplicate and empty names, so the array
            // always has pkg_list.size() entries.
            apps.put(app)
        }
        // Example: pkg_list ["a.b", "x.y"] with only a.b installed at version 1.2 replies 1 with
        // {"apps": [{"pkg_name": "a.b", "installed": true, "version_name": "1.2", "version_code":
        // its code}, {"pkg_name": "x.y", "installed": false}]}.
        callback.invoke(1, JSONObject().put("apps", apps), "success")
    }
}
