/*
 * Bridges a web request to add a calendar event into the Android calendar provider, either
 * updating an existing event or creating a new one. handle resolves a Context and its
 * ContentResolver, checks read and write calendar permissions, and requests them through
 * LuckyCatConfigManager when they are missing. Only once they are held is dispatchAction handed to
 * a ThreadPlus task. There it queries the provider for an event whose SYNC_DATA1 column equals the
 * request identifier, then delegates to CalendarUpdateReducer or CalendarCreateReducer. The
 * reducer's CalendarErrorCode becomes a single onSuccess or onFailure call on the bridge callback.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import com.bytedance.helios.statichook.api.ExtraInfo
import com.bytedance.helios.statichook.api.HeliosApiHook
import com.bytedance.helios.statichook.api.Result
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.base.BaseLuckycatAddCalendarEventMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.CalendarErrorCode
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventParamModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model.XCreateCalendarEventResultModel
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer.CalendarCreateReducer
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.reducer.CalendarUpdateReducer
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.utils.Logger

@XBridgeMethod(name = "luckycatAddCalendarEvent")
class LuckyCatAddCalendarEventXBridge : BaseLuckycatAddCalendarEventMethod() {
    companion object {
        const val TAG = "LuckyCatAddCalendarEventMethod"
    }

    /**
     * Runs ContentResolver.query through the Helios hook. preInvoke receives the receiver, the
     * original arguments, the return type name and the JVM signature. When it reports an
     * interception, its returnValue is used as the cursor and the provider is not queried;
     * otherwise the real query runs with the same arguments.
     */
    private fun ContentResolver.queryWithHook(
        uri: Uri,
        projection: Array<out String?>,
        selection: String?,
        selectionArgs: Array<out String?>,
        sortOrder: String?
    ): Cursor? {
        val result: Result = HeliosApiHook().preInvoke(
            240004,
            "android/content/ContentResolver",
            "query",
            this,
            // 原函数对应参数值
            arrayOf(uri, projection, selection, selectionArgs, sortOrder),
            // 原函数返回值类名
            "android.database.Cursor",
            ExtraInfo(
                false,
                // 原函数方法签名
                "(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;"
            )
        )
        // An intercepted call may hand back null, which isExistEvent treats as no matching event.
        if (result.isIntercept) {
            // 拦截时return
            return result.returnValue as Cursor?
        }
        //不拦截时，执行真实的方法
        return this@queryWithHook.query(
            uri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )
    }

    /**
     * handle calls this only inside ThreadPlus.submitRunnable, so the provider lookup and write
     * run on that task. The identifier acts as the key: a match means the event was added before,
     * so it is updated rather than added a second time.
     */
    internal fun dispatchAction(
        params: XCreateCalendarEventParamModel,
        callback: XCreateCalendarEventCallback,
        type: XBridgePlatformType,
        contentResolver: ContentResolver,
        context: Context
    ) {
        if (isExistEvent(params, contentResolver)) {
            updateAction(
                params,
                callback,
                type,
                contentResolver
            )
        } else {
            createAction(
                params,
                callback,
                type,
                contentResolver,
                context
            )
        }
    }

    /**
     * Any number of rows with SYNC_DATA1 equal to params.identifier gives true, so two events
     * sharing an identifier still count as existing. A null cursor leaves isExist false and leads
     * to a create. use closes the cursor once its count has been read.
     */
    private fun isExistEvent(
        params: XCreateCalendarEventParamModel,
        contentResolver: ContentResolver
    ): Boolean {
        var isExist = false
        val columnNames = arrayOf(CalendarContract.Events.SYNC_DATA1)
        val selection = "${CalendarContract.Events.SYNC_DATA1}=?"
        val arg = arrayOf(params.identifier)
        contentResolver.queryWithHook(
            CalendarContract.Events.CONTENT_URI,
            columnNames,
            selection,
            arg,
            null
        )?.use { cursor ->
            isExist = cursor.count > 0
        }
        return isExist
    }

    /**
     * Only CalendarErrorCode.Success produces onSuccess with an empty result model. Any other code
     * is passed to onFailure as its numeric value, for example UnauthorizedAccess would arrive as
     * UnauthorizedAccess.value.
     */
    private fun createAction(
        params: XCreateCalendarEventParamModel,
        callback: XCreateCalendarEventCallback,
        type: XBridgePlatformType,
        contentResolver: ContentResolver,
        context: Context
    ) {
        val errorCode =
            CalendarCreateReducer.createCalendar(params, contentResolver, context)
        if (errorCode == CalendarErrorCode.Success) {
            callback.onSuccess(XCreateCalendarEventResultModel(), "create calendar success!")
        } else {
            callback.onFailure(errorCode.value, "create calendar failed!")
        }
    }

    /**
     * Same mapping for updates, here comparing the numeric values of the codes; on failure the
     * reducer's code value goes back to the caller.
     */
    private fun updateAction(
        params: XCreateCalendarEventParamModel,
        callback: XCreateCalendarEventCallback,
        type: XBridgePlatformType,
        contentResolver: ContentResolver
    ) {
        val errorCode = CalendarUpdateReducer.updateCalendar(params, contentResolver)
        if (errorCode.value == CalendarErrorCode.Success.value) {
            callback.onSuccess(XCreateCalendarEventResultModel(), "update success")
        } else {
            callback.onFailure(errorCode.value, "update failed.")
        }
    }

    override fun handle(
        params: XCreateCalendarEventParamModel,
        callback: XCreateCalendarEventCallback,
        type: XBridgePlatformType
    ) {
        // Both null checks fail fast with code 0 before any permission prompt, so no background
        // task is queued without a resolver.
        val context = provideContext(Context::class.java)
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
        // Read access serves the existing-event lookup and write access the create or update; both
        // are checked and requested together.
        val permissions = arrayOf(
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
        )
        if (!LuckyCatConfigManager.getInstance().hasPermissions(
                context,
                permissions
            )
        ) {
            // The request is asynchronous, so handle returns right after starting it. The work
            // resumes only from onGranted, on a ThreadPlus task, using the context and resolver
            // captured here.
            LuckyCatConfigManager.getInstance().requestPermissions(
                curActivity,
                permissions,
                object : IPermissionsResultCallback {
                    override fun onGranted() {
                        ThreadPlus.submitRunnable {
                            dispatchAction(
                                params,
                                callback,
                                type,
                                contentResolver,
                                context
                            )
                        }
                    }

                    // A denial ends the call with UnauthorizedAccess and the text "no
                    // permissions"; the denied permission name is not passed on.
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
        // Permissions are already held, so the lookup and write are queued straight away on a
        // background task.
        ThreadPlus.submitRunnable {
            dispatchAction(
                params,
                callback,
                type,
                contentResolver,
                context
            )
        }
    }
}
