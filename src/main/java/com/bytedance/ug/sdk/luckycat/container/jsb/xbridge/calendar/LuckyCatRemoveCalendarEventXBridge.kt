/*
 * Deletes a calendar event for the luckycatRemoveCalendarEvent bridge call. handle resolves a
 * Context and its ContentResolver, checks both calendar read and write permissions, and either
 * requests them first or proceeds directly; both paths queue deleteAction on ThreadPlus.
 * deleteAction needs the current activity and passes it with the parameters to
 * CalendarRemoveReducer, whose error code selects onSuccess or onFailure.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.Context

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base.BaseLuckyCatRemoveCalendarEventMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XDeleteCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XDeleteCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer.CalendarRemoveReducer
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.utils.Logger

/**
 * The bridge name must match the name string in BaseLuckyCatRemoveCalendarEventMethod.
 */
@XBridgeMethod(name = "luckycatRemoveCalendarEvent")
class LuckyCatRemoveCalendarEventXBridge : BaseLuckyCatRemoveCalendarEventMethod() {

    companion object {
        const val TAG = "LuckyCatDeleteCalendarEventMethod"
    }

    /**
     * Performs the deletion once permissions are settled; both call sites submit it to ThreadPlus,
     * so the reducer runs off the thread that called handle.
     */
    private fun deleteAction(
        params: XDeleteCalendarEventParamModel,
        callback: XDeleteCalendarEventCallback,
        type: XBridgePlatformType,
        contentResolver: ContentResolver,
    ) {
        // also returns the activity itself, so the run block below fires only when there is no
        // current activity, and that case reports code 1.
        getCurActivity()?.also {
            CalendarRemoveReducer.deleteCalendar(
                it, params, contentResolver
            )?.also {
                // Codes are compared by their Int value; anything other than Success is forwarded
                // unchanged as the failure code with a fixed message.
                when (it.value) {
                    CalendarErrorCode.Success.value -> {
                        callback.onSuccess(
                            XDeleteCalendarEventResultModel(), "delete Success"
                        )
                    }
                    else -> {
                        callback.onFailure(it.value, "delete failed.")
                    }
                }
            }
        } ?: run {
            callback.onFailure(1, "delete failed.")
        }
    }

    override fun handle(
        params: XDeleteCalendarEventParamModel,
        callback: XDeleteCalendarEventCallback,
        type: XBridgePlatformType
    ) {
        // Each also returns its non-null receiver, so the two run blocks further down fire only
        // when the context or its contentResolver is null, and both of them report code 0.
        provideContext(Context::class.java)?.also { context ->
            context.contentResolver?.also { contentResolver ->
                val permissions = arrayOf(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
                )
                if (!LuckyCatConfigManager.getInstance().hasPermissions(
                        context,
                        permissions,
                    )) {
                    // Grant and denial arrive later; on grant the deletion is queued exactly as in
                    // the already-permitted path below.
                    val permissionCallback = object : IPermissionsResultCallback {
                        override fun onGranted() {
                            ThreadPlus.submitRunnable {
                                deleteAction(
                                    params,
                                    callback,
                                    type,
                                    contentResolver
                                )
                            }
                        }

                        override fun onDenied(permission: String?) {
                            // The denied permission's name is not used; every denial reports
                            // UnauthorizedAccess.
                            callback.onFailure(CalendarErrorCode.UnauthorizedAccess.value, "no permissions")
                        }
                    }
                    LuckyCatConfigManager.getInstance().requestPermissions(
                        curActivity,
                        permissions,
                        permissionCallback,
                    )
                    // Returning here keeps the deletion from running before the user answers;
                    // without it the event would be deleted now and again on grant.
                    return
                }
                ThreadPlus.submitRunnable {
                    deleteAction(
                        params,
                        callback,
                        type,
                        contentResolver
                    )
                }
            } ?: run {
                Logger.e(TAG, "try to obtain contentResolver, but got a null")
                callback.onFailure(0, "try to obtain contentResolver, but got a null")
            }
        } ?: run {
            Logger.e(TAG, "try to obtain context, but got a null.")
            callback.onFailure(0, "try to obtain context, but got a null.")
        }
    }
}
