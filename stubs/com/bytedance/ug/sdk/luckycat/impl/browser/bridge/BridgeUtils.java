// Stands in for the LuckyCat SDK core's market helpers: the device checks for market auto-download and the plain jump to an app's market page.
package com.bytedance.ug.sdk.luckycat.impl.browser.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.ug.sdk.luckycat.impl.utils.ToolUtils;
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy;

import org.json.JSONArray;

public class BridgeUtils {
    private static final String AIM_STORE = "com.xiaomi.market";

    public static boolean checkDeviceBrand() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isInstallAimStore() {
        return ToolUtils.checkAppInstalled(AIM_STORE);
    }

    /** Opens the app's market page, in the first installed market of the list, else in any market. */
    public static void handleOnlyJump(Context context, LuckyCatXBridgeCallbackProxy callback, String pkgName,
                                      JSONArray marketPkgs, String from) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        for (int i = 0; marketPkgs != null && i < marketPkgs.length(); i++) {
            String market = marketPkgs.optString(i);
            if (ToolUtils.checkAppInstalled(market)) {
                intent.setPackage(market);
                break;
            }
        }
        try {
            context.startActivity(intent);
            callback.invoke(1, null, "success");
        } catch (Throwable t) {
            callback.invoke(0, null, "failed");
        }
    }
}
