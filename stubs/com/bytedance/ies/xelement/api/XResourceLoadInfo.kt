// Stand-in for the x-element API: a loaded resource of an element.
package com.bytedance.ies.xelement.api

import android.net.Uri

class XResourceLoadInfo(val uri: Uri) {
    var resourcePath: String? = null
    var resourceType: XResourceType? = null
    var resourceFrom: XResourceFrom? = null
}
