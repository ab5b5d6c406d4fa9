// Stands in for the LuckyCat SDK core's Bullet entry: the business id LuckyCat pages run under.
package com.bytedance.ug.sdk.luckycat.impl.lynx.bullet;

public class LuckyCatBulletProxy {
    public static String getBid() {
        return "luckycat";
    }
}
