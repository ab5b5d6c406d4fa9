package com.bytedance.ug.sdk.luckycat.offline

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * Writes the message to both the debug log and the persistent log.
 */
internal fun logAndALog(msg: String) {
    Logger.d("luckycat_offline", msg)
    ALog.i("luckycat_offline", msg)
}
