/*
 * Result model for event deletion with no fields; convert ignores its argument and returns a new
 * empty mutable map on each call.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

class XDeleteCalendarEventResultModel : XBaseResultModel() {

    companion object {
        @JvmStatic
        fun convert(data: XDeleteCalendarEventResultModel): MutableMap<String, Any> {
            return mutableMapOf()
        }
    }
    override fun provideResultList(): List<String> {
        return emptyList()
    }
}
