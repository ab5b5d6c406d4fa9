package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager
import com.bytedance.ug.sdk.luckycat.impl.lynx.bullet.LuckyCatBulletProxy
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

/**
 * With "replace", the current container is closed before the schema is opened.
 */
@XBridgeMethod(name = "luckycatOpen")
class LuckyCatOpenMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatOpen"


    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        val schema = params.optString("schema", "")
        val replace = params.optBoolean("replace", false)
        params.optBoolean("useSysBrowser", false)
        // A blank schema is rejected before anything is closed, so an empty call never closes the
        // current page.
        if (schema.isBlank()) {
            callback.invoke(0, null, "schema is null or blank")
            return
        }
        if (replace) {
            // Bullet containers close through BulletSdk by container ID, using an empty string
            // when there is no container view; other containers close through their container-ID
            // view with CLOSE_BY_OPEN_NEW_PAGE. A failed close is the page's only reply.
            if (isBulletContainer()) {
                try {
                    BulletSdk.close(
                        getContainerView()?.getContainerID() ?: "",
                        LuckyCatBulletProxy.getBid()
                    )
                } catch (e: Throwable) {
                    callback.invoke(0, null, e.toString())
                    return
                }
            } else {
                LuckyCatContainerIDManager.getIContainerIDView(getContainerView()?.getContainerID())
                    ?.close(CloseType.CLOSE_BY_OPEN_NEW_PAGE)
            }
        }
        // The schema is opened whether or not replace is set; openSchema's result, with source tag
        // "jsb", decides the reply.
        provideContext(Context::class.java)?.let {
            if (LuckyCatConfigManager.getInstance().openSchema(it, schema, "jsb")) {
                callback.invoke(1, null, "success")
            } else {
                callback.invoke(0, null, "failed")
            }
        } ?: run {
            callback.invoke(0, null, "context is null")
        }
    }

}
