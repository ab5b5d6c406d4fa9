/*
 * Serves the web request luckycatGetCalendarEvent by reading calendar events through
 * CalendarReadReducer and returning one of them over the bridge callback. handle follows the same
 * sequence as the add-event bridge. It obtains a Context and ContentResolver and makes sure read
 * and write calendar permissions are held, asking for them through LuckyCatConfigManager if
 * needed. It then runs readAction on a ThreadPlus task.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base.BaseLuckyCatGetCalendarEventMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XReadCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer.CalendarReadReducer
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.utils.Logger

@XBridgeMethod(name = "luckycatGetCalendarEvent")
class LuckyCatReadCalendarEventXBridge : BaseLuckyCatGetCalendarEventMethod() {
    companion object {
        const val TAG = "LuckyCatReadCalendarEventMethod"
    }

    /**
     * Only element 0 of the reducer's list is sent back, even when several events match. A null
     * list and an empty list are both reported as failure code 0 rather than as an empty success.
     */
    internal fun readAction(
        params: XReadCalendarEventParamModel,
        callback: XReadCalendarEventCallback,
        type: XBridgePlatformType,
        contentResolver: ContentResolver
    ) {
        val readResultList: List<XReadCalendarEventResultModel>? =
            CalendarReadReducer.readCalendars(params, contentResolver)
        if (null != readResultList && readResultList.isNotEmpty()) {
            callback.onSuccess(readResultList.get(0), "read success");
        } else {
            callback.onFailure(0, "read calendar but got a null.")
        }
    }

    override fun handle(
        params: XReadCalendarEventParamModel,
        callback: XReadCalendarEventCallback,
        type: XBridgePlatformType
    ) {
        // A missing context or resolver ends the call with code 0 before permissions are looked
        // at.
        val context = provideContext(Context::class.java);
        if (null == context) {
            Logger.e(
                TAG,
                "try to obtain context, but got a null."
            )
            callback.onFailure(0, "try to obtain context, but got a null.")
            return
        }
        val contentResolver = context.contentResolver
        if (null == contentResolver) {
            Logger.e(
                TAG,
                "try to obtain contentResolver, but got a null"
            )
            callback.onFailure(0, "try to obtain contentResolver, but got a null")
            return
        }
        // The same read and write pair as the add-event bridge is checked, and both are requested
        // together when either is missing.
        val permissions = arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )
        if (!LuckyCatConfigManager.getInstance().hasPermissions(
                context,
                permissions
            )
        ) {
            // handle returns after starting the request. readAction then runs only from onGranted,
            // on a background task, while onDenied fails with UnauthorizedAccess.
            LuckyCatConfigManager.getInstance().requestPermissions(
                curActivity,
                permissions,
                object : IPermissionsResultCallback {
                    override fun onGranted() {
                        ThreadPlus.submitRunnable(Runnable {
                            readAction(
                                params,
                                callback,
                                type,
                                contentResolver
                            )
                        })
                    }

                    override fun onDenied(permission: String?) {
                        callback.onFailure(
                            CalendarErrorCode.UnauthorizedAccess.value,
                            "no permissions"
                        )
                    }
                }
            )
            return
        }

        // With permissions already held, the read is queued at once; the explicit Runnable wrapper
        // submits the same work as the lambda form in the add-event bridge.
        ThreadPlus.submitRunnable(Runnable {
            readAction(
                params,
                callback,
                type,
                contentResolver
            )
        })
    }
}
