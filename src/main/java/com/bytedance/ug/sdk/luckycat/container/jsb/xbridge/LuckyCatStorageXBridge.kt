/*
 * Defines the parameter names, bridge names and error values shared by the storage bridge calls.
 * It also has thin wrappers that read, write and remove items in the ContainerLocalStorage
 * singleton.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import com.bytedance.ug.sdk.luckycat.impl.storage.ContainerLocalStorage

import org.json.JSONObject

const val KEY = "key"
const val TAG = "LuckyCatStorageBridge"
const val KEY_EXPIRED = "expire_time"
const val KEY_VALUE = "value"
const val JS_FUN_SET_STORAGE_ITEM = "luckycatSetStorageItem"
const val JS_FUN_GET_STORAGE_ITEM = "luckycatGetStorageItem"
const val JS_FUN_GET_STORAGE_INFO = "luckycatGetStorageInfo"
const val JS_FUN_REMOVE_STORAGE_ITEM = "luckycatRemoveStorageItem"
const val KEY_STORAGE_VALUE = "storage_value"
const val KEY_IS_BIND_ACT_ID = "is_bind_actID"
const val ERROR_CODE_KEY_IS_NULL = -1
const val ERROR_MSG_KEY_IS_NULL = "msg_is_null"

private fun getKey(params: JSONObject): String {
    // A blank key such as "  " collapses to the empty string.
    return params.optString(KEY, "").takeIf { it.isNotBlank() } ?: ""
}

/**
 * Wraps the stored item under "data". If the lookup throws, the empty object is returned instead,
 * and a null item leaves "data" out because org.json's put removes the key for null.
 */
internal fun getStorage(key: String): JSONObject {
    val jsonObject = JSONObject()
    return try {
        jsonObject.put("data", ContainerLocalStorage.getInst().getStorageItem(key))
        jsonObject
    } catch (t: Throwable) {
        jsonObject
    }
}

internal fun saveStorage(key: String, value: String, expired: Long) {
    ContainerLocalStorage.getInst().setStorageItem(key, value, expired)
}

internal fun removeStorage(key: String) {
    ContainerLocalStorage.getInst().removeStorageItem(key)
}
