// Stands in for the xbridge framework's base of typed result models.
package com.bytedance.ies.xbridge.model.results

abstract class XBaseResultModel {
    open fun provideResultList(): List<String> = emptyList()
}
