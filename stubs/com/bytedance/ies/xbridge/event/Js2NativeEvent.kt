// Stands in for the xbridge framework's event as a native subscriber receives it.
package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XReadableMap

class Js2NativeEvent(val eventName: String, val params: XReadableMap?)
