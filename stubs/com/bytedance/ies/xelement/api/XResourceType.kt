// Stand-in for the x-element API: how an element's resource is stored.
package com.bytedance.ies.xelement.api

enum class XResourceType { DISK, ASSET }
