/*
 * Checks the package name, the current activity and the launch intent, in that order. At the first
 * one that is missing, it replies 0 with its own message. Only when all three are present does it
 * start the activity.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatActivate")
class LuckyCatActivateMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatActivate"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Brings the installed app of pkg_name to the front through its launch intent.
        val pkgName = params.optString("pkg_name", "")
        // isBlank also rejects a name made only of whitespace, such as "  ", before any package
        // lookup.
        if (pkgName.isBlank()) {
            callback.invoke(0, null, "pkg name is null")
            return
        }
        val activity = curActivity
        if (activity == null) {
            callback.invoke(0, null, "activity is null")
            return
        }
        // The intent is null both for an uninstalled package and for one with no launchable
        // activity. Both get the "app not installed" reply.
        val intent = activity.packageManager.getLaunchIntentForPackage(pkgName)
        if (intent == null) {
            callback.invoke(0, null, "app not installed")
            return
        }
        // The 1 reply is sent only after startActivity returns. If startActivity throws, the
        // exception text becomes the 0 reply instead.
        try {
            activity.startActivity(intent)
            callback.invoke(1, null, "success")
        } catch (e: Throwable) {
            callback.invoke(0, null, e.toString())
        }
    }
}
