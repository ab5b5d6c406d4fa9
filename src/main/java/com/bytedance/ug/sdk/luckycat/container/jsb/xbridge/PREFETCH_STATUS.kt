package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

/**
 * Whether a request's answer came from the prefetch cache: DISABLE when prefetch was not used,
 * MISS when the cache had no answer and the request was sent, HIT when the cache answered.
 */
enum class PREFETCH_STATUS {
    DISABLE,
    MISS,
    HIT
}
