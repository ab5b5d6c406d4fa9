/*
 * Bridge method that stores the invite code supplied by the page under the shared-preference key
 * "self_invite_code", and always replies with code 1.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.utils.SharePrefHelper
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy

@XBridgeMethod(name = "luckycatUpdateInviteCode")
class LuckyCatUpdateInviteCodeMethod : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatUpdateInviteCode"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // A missing invite_code falls back to an empty string, which is still passed to setPref,
        // so a call without the key writes an empty value instead of being rejected.
        val inviteCode: String = params.optString("invite_code", "")
        SharePrefHelper.getInstance().setPref("self_invite_code", inviteCode)
        callback(1, msg = "success")
    }
}
