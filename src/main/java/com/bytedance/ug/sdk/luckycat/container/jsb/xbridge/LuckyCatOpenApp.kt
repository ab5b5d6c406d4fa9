/*
 * Opens another app from the page, by a schema URI or by a package's launch intent. A schema is
 * tried first and used only when some activity resolves it; otherwise the package's launch intent
 * is used. If neither gives an intent, the page is told the app is not installed.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import org.json.JSONObject

@XBridgeMethod(name = "luckycatOpenApp")
class LuckyCatOpenApp : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatOpenApp"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // Opens the app by its schema; when the schema opens nothing, the app of pkg_name is launched.
        val schema = params.optString("schema", "")
        val pkgName = params.optString("pkg_name", "")
        val activity = curActivity
        if (activity == null) {
            callback.invoke(0, null, "activity is null")
            return
        }
        // At least one of schema and pkg_name must be non-blank; a blank value counts as missing.
        if (schema.isBlank() && pkgName.isBlank()) {
            callback.invoke(0, null, "schema and pkg name are empty")
            return
        }
        // A null from resolveActivity drops the schema intent, so an unhandled schema falls
        // through to pkg_name instead of failing in startActivity.
        val schemaIntent = schema.takeIf { it.isNotBlank() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?.takeIf { it.resolveActivity(activity.packageManager) != null }
        val intent = schemaIntent ?: pkgName.takeIf { it.isNotBlank() }
            ?.let { activity.packageManager.getLaunchIntentForPackage(it) }
        // Reached, for example, with an unresolved schema and a blank pkg_name, or with a package
        // that has no launch intent.
        if (intent == null) {
            callback.invoke(0, null, "app not installed")
            return
        }
        // startActivity can still throw, for instance an ActivityNotFoundException or a
        // SecurityException. Its text is sent as the code-0 message.
        try {
            activity.startActivity(intent)
            callback.invoke(1, null, "success")
        } catch (e: Throwable) {
            callback.invoke(0, null, e.toString())
        }
    }
}
