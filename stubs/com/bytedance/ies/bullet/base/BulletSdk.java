// Stands in for the Bullet SDK's entry: closing a container by id.
package com.bytedance.ies.bullet.base;

import com.bytedance.ug.sdk.luckycat.impl.lynx.CloseType;
import com.bytedance.ug.sdk.luckycat.impl.lynx.IContainerIDView;
import com.bytedance.ug.sdk.luckycat.impl.lynx.LuckyCatContainerIDManager;

public class BulletSdk {
    public static void close(String containerId, String bid) {
        IContainerIDView view = LuckyCatContainerIDManager.getIContainerIDView(containerId);
        if (view == null) {
            throw new IllegalStateException("no container " + containerId);
        }
        view.close(CloseType.CLOSE_BY_JSB);
    }
}
