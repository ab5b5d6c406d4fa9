// Stands in for the xbridge framework's provider of a registered method.
package com.bytedance.ies.xbridge

interface XBridgeMethodProvider {
    fun provideMethod(): XBridgeMethod
}
