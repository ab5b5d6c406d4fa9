// Stand-in for the Lynx engine: an array handed between native code and the page.
package com.lynx.react.bridge

class JavaOnlyArray : ArrayList<Any?>()
