// Stand-in for the Lynx engine: an array handed between native code and the page.
package com.zenlafen.react.bridge

class JavaOnlyArray : ArrayList<Any?>()
