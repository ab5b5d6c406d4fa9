// Stands in for Bullet's device utils: whether the process runs 32-bit.
package com.bytedance.ies.bullet.core.device;

public class BulletDeviceUtils {
    public static boolean is32() {
        return !android.os.Process.is64Bit();
    }
}
