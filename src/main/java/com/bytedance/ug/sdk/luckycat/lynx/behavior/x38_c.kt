package com.bytedance.ug.sdk.luckycat.lynx.behavior

import android.content.Context

/**
 * What a behaviour creator is given: the page's context, whether canvas is on, and the bid whose
 * resource loader the created elements use.
 */
class x38_c(val context: Context, val enableCanvas: Boolean, val bid: String)

typealias Params = x38_c

typealias BehaviorCreateParams = x38_c
