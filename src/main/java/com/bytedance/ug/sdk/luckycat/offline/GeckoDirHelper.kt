package com.bytedance.ug.sdk.luckycat.offline

import com.bytedance.ug.sdk.luckycat.impl.utils.LuckyCatGeckoHelper

/**
 * The SDK's Gecko resource root, "" while there is no app context.
 */
object GeckoDirHelper {
    val geckoBaseDir: String
        get() = LuckyCatGeckoHelper.getGeckoBaseDir()
}
