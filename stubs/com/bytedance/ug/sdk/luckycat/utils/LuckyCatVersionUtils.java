// Stands in for the LuckyCat SDK core's version info: the SDK version without its suffix.
package com.bytedance.ug.sdk.luckycat.utils;

public class LuckyCatVersionUtils {
    private static final String VERSION_NAME = "6.1.0-rc.0-dylite";

    /** "6.1.0-rc.0-dylite" gives "6.1.0". */
    public static String getLuckyCatSdkShortVersionName() {
        int dash = VERSION_NAME.indexOf('-');
        return dash < 0 ? VERSION_NAME : VERSION_NAME.substring(0, dash);
    }
}
