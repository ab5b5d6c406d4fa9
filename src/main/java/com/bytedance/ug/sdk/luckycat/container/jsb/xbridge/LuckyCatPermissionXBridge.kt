/*
 * Names the two permission bridge methods and their status strings; only STATUS_PERMITTED is
 * public.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

private const val JS_FUN_APPLY_PERMISSION = "luckycatApplyPermission"

private const val JS_FUN_CHECK_PERMISSION = "luckycatCheckPermission"

const val STATUS_PERMITTED = "permitted"

private const val STATUS_DENIED = "denied"
