// Stand-in for the Bullet container framework: the container's schema values.
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData

class BDXContainerModel : ISchemaModel {
    var bid: String? = null

    override fun load(data: SchemaData) {
        bid = data.getString("bid") ?: data.bid
    }
}
