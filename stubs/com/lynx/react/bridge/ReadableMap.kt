// Stand-in for the Lynx engine: the parameters a page passes to a UI method.
package com.lynx.react.bridge

interface ReadableMap
