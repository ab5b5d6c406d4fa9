// Stand-in for the Bullet container framework: a loaded resource (its file, source, gecko channel and version).
package com.bytedance.ies.bullet.service.base

import android.net.Uri

class ResourceInfo(val srcUri: Uri) {
    var filePath: String? = null
    var from: ResourceFrom? = null
    var type: ResourceType? = null
    var channel: String = ""
    var version: Long = 0L
}
