// Stand-in for the Bullet container framework: the page's schema values (none that the plug-in reads).
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel

class BDXPageModel : ISchemaModel {
    override fun load(data: SchemaData) {
    }
}
