// Stand-in for the Bullet container framework: turns a schema URL's query into schema data and models.
package com.bytedance.ies.bullet.service.sdk

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData
import java.util.concurrent.ConcurrentHashMap

class SchemaService private constructor() {
    private val configs = ConcurrentHashMap<String, SchemaConfig>()

    fun bindConfig(uri: Uri, config: SchemaConfig) {
        configs[uri.toString()] = config
    }

    fun generateSchemaData(bid: String?, uri: Uri): SchemaData {
        val values = LinkedHashMap<String, String>()
        if (uri.isHierarchical) {
            uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { values[name] = it } }
        }
        configs[uri.toString()]?.interceptors?.forEach { it.intercept(values) }
        return SchemaData(bid, uri, values)
    }

    fun <T : ISchemaModel?> generateSchemaModel(data: SchemaData, clazz: Class<T>?): T? {
        val model = clazz?.getDeclaredConstructor()?.newInstance() ?: return null
        model.load(data)
        return model
    }

    companion object {
        private val INSTANCE = SchemaService()

        @JvmStatic
        fun getInstance(): SchemaService = INSTANCE
    }
}
