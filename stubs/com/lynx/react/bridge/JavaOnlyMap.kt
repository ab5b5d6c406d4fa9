// Stand-in for the Lynx engine: a map handed between native code and the page.
package com.lynx.react.bridge

class JavaOnlyMap : LinkedHashMap<String, Any?>()
