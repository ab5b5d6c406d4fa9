/*
 * Result model for event creation with no fields: convert always returns an empty map and
 * provideResultList an empty list.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

class XCreateCalendarEventResultModel : XBaseResultModel() {

    companion object {
        fun convert(data: XCreateCalendarEventResultModel): MutableMap<String, Any> {
            return mutableMapOf()
        }
    }
    override fun provideResultList(): List<String> {
        return emptyList()
    }
}
