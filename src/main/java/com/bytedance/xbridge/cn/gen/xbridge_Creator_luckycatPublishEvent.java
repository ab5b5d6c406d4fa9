/*
 * Supplies the XBridgeMethod for luckycatPublishEvent: each create call returns a new
 * PublishEventXBridgeMethod, never a shared instance.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.PublishEventXBridgeMethod;

public class xbridge_Creator_luckycatPublishEvent {
    public static XBridgeMethod create() {
        return new PublishEventXBridgeMethod();
    }
}
