// Stand-in for the Bullet container framework: a model filled from a schema's values.
package com.bytedance.ies.bullet.service.schema

interface ISchemaModel {
    fun load(data: SchemaData)
}
