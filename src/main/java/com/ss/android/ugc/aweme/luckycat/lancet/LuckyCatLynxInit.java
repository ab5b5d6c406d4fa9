/*
 * Static entry point that forwards Lynx environment setup to LuckyCatLynx.INSTANCE.
 */
package com.ss.android.ugc.aweme.luckycat.lancet;

public class LuckyCatLynxInit {

    public static void initLynxEnv() {
        LuckyCatLynx.INSTANCE.initLynxEnv();
    }
}
