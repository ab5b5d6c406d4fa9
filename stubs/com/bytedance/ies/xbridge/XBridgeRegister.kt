// Stands in for the xbridge framework's method registry: JS name to method provider.
package com.bytedance.ies.xbridge

class XBridgeRegister {
    private val methods = LinkedHashMap<String, XBridgeMethodProvider>()

    fun registerMethod(name: String, provider: XBridgeMethodProvider) {
        methods[name] = provider
    }

    fun getMethodList(): Map<String, XBridgeMethodProvider> = methods

    fun getMethod(name: String): XBridgeMethodProvider? = methods[name]
}
