// Stand-in for the Bullet container framework: the Lynx kit's schema values (template url, gecko channel and bundle).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData

class BDXLynxKitModel : ISchemaModel {
    var url: String? = null
    var channel: String? = null
    var bundle: String? = null

    override fun load(data: SchemaData) {
        url = data.getString("url") ?: data.getString("surl")
        channel = data.getString("channel")
        bundle = data.getString("bundle")
    }
}
