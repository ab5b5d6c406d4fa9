// Stand-in for the Bullet container framework: a schema's data with its container, page and kit models.
package com.bytedance.ies.bullet.service.schema

class SchemaModelUnion(val schemaData: SchemaData) {
    var containerModel: ISchemaModel? = null
    var uiModel: ISchemaModel? = null
    var kitModel: ISchemaModel? = null
}
