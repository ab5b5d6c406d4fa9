// Stand-in for the Lynx engine: a map handed between native code and the page.
package com.zenlafen.react.bridge

class JavaOnlyMap : LinkedHashMap<String, Any?>()
