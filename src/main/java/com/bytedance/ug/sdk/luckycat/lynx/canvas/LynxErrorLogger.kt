/*
 * Forwards every error the LynxHelium runtime reports to the app log under the "LynxCanvas" tag,
 * as the error's string form.
 */
package com.bytedance.ug.sdk.luckycat.lynx.canvas

import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import com.lynx.tasm.LynxError
import com.lynx.tasm.behavior.ui.canvas.LynxHelium

internal object LynxErrorLogger: LynxHelium.ErrorHandler {
    override fun onReceivedError(error: LynxError) {
        ALog.e("LynxCanvas", error.toString())
    }
}
