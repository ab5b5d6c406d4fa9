// Stand-in for the x-element API: where an element's resource came from.
package com.bytedance.ies.xelement.api

enum class XResourceFrom { GECKO, BUILTIN, CDN }
