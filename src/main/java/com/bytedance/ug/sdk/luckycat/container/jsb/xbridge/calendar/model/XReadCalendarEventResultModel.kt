/*
 * Holds one calendar event read back for the bridge caller. Each field is nullable, so values that
 * were not read stay null, and convert flattens the set values into a snake_case map for the
 * response.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.model.results.XBaseResultModel

class XReadCalendarEventResultModel : XBaseResultModel() {
    var startDate: Long? = null
    var endDate: Long? = null
    var alarmOffset: Int? = null
    var allDay: Boolean? = null
    var title: String? = null
    var notes: String? = null
    var location: String? = null
    var url: String? = null
    var identifier: String? = null

    companion object {
        @JvmStatic
        fun convert(data: XReadCalendarEventResultModel): MutableMap<String, Any> {
            // A new map is built on each call, and the values are boxed as Any: alarm_offset is an
            // Int, all_day a Boolean and the dates are Longs.
            val map = mutableMapOf<String, Any>()
            // Each property is added only when it is non-null, so the map carries just the fields
            // that were filled in.
            if (data.alarmOffset != null) map["alarm_offset"] = data.alarmOffset!!
            if (data.allDay != null) map["all_day"] = data.allDay!!
            if (data.startDate != null) map["start_date"] = data.startDate!!
            if (data.endDate != null) map["end_date"] = data.endDate!!
            if (data.title != null) map["title"] = data.title!!
            if (data.notes != null) map["notes"] = data.notes!!
            if (data.location != null) map["location"] = data.location!!
            if (data.url != null) map["url"] = data.url!!
            if (data.identifier != null) map["identifier"] = data.identifier!!
            return map
        }
    }
    override fun provideResultList(): List<String> {
        return listOf("startDate", "endDate", "alarmOffset", "allDay", "title", "notes", "location", "url")
    }
}
