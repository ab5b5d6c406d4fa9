// Stands in for the xbridge framework's annotation naming a bridge method for its code generator.
package com.bytedance.sdk.xbridge.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeMethod(val name: String)
