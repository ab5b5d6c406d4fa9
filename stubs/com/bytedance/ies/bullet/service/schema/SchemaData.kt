// Stand-in for the Bullet container framework: a schema URL's bid and query values.
package com.bytedance.ies.bullet.service.schema

import android.net.Uri

class SchemaData(val bid: String?, val originUrl: Uri, val queryItems: Map<String, String>) {
    fun getString(key: String): String? = queryItems[key]
}
