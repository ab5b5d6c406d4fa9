package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

/**
 * These are the JavaScript-side names of the add and remove back-key bridge calls.
 */
private const val JS_FUN_ADD_BACK_KEY = "luckycatAddBackKey"
private const val JS_FUN_REMOVE_BACK_KEY = "luckycatRemoveBackKey"
