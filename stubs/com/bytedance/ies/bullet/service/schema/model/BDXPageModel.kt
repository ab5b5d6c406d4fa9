// Stand-in for the Bullet container framework: the page's schema values (none that the plug-in reads).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData

class BDXPageModel : ISchemaModel {
    override fun load(data: SchemaData) {
    }
}
