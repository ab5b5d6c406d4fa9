// Stand-in for the Bullet container framework: the page's schema values.
package com.bytedance.ies.bullet.service.schema.model

import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.ISchemaModel

class BDXPageModel : ISchemaModel {
    var title: String? = null
    var hideNavBar = false

    override fun load(data: SchemaData) {
        title = data.getString("title")
        hideNavBar = data.getString("hide_nav_bar") == "1"
    }
}
