package com.bytedance.ug.sdk.luckycat.lynx.behavior

import android.content.Context

/**
 * What a behaviour creator is given: the page's context, whether canvas is on, and the bid whose
 * resource loader the created elements use.
 */
class BehaviorCreateParams(val context: Context, val enableCanvas: Boolean, val bid: String)
