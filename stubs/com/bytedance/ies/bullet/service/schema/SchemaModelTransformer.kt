// Stand-in for the Bullet container framework: adjusts a model after parsing (the stand-in's models need no adjusting).
package com.bytedance.ies.bullet.service.schema

object SchemaModelTransformer {
    @JvmStatic
    fun transform(model: ISchemaModel) {
    }
}
