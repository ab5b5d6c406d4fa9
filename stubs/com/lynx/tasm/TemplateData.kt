// Stand-in for the Lynx engine: the data a template is rendered with, and the processor state it is marked with.
package com.lynx.tasm

class TemplateData {
    val values: MutableMap<String, Any?> = LinkedHashMap()
    var state: String? = null
        private set

    fun put(key: String, value: Any?) {
        values[key] = value
    }

    fun markState(state: String?) {
        this.state = state
    }
}
