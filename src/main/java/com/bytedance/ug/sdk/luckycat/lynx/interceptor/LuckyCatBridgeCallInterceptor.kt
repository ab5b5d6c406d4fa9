package com.bytedance.ug.sdk.luckycat.lynx.interceptor

typealias LuckyCatBridgeCallInterceptor = com.bytedance.ug.sdk.luckycat.lynx.bridge.LuckyCatBridgeCallInterceptor
