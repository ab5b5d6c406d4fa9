/*
 * Parses the bridge's snake_case argument map for creating a calendar event into this model
 * through convert, which returns null rather than a model when validation fails. convert reads the
 * dates, repeat settings and descriptive fields, decides whether the event repeats, and only then
 * builds the instance with apply. provideParamList gives the camelCase property names to the
 * XBaseParamModel base.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import java.util.Locale

class XCreateCalendarEventParamModel : XBaseParamModel() {
    private val TAG = "[XSetCalendarEventParamModel]"
    var identifier: String? = null
    var repeatFrequency: String? = null
    var repeatInterval: Int? = null
    var repeatCount: Int? = null
    var startDate: Long = 0
    var endDate: Long = 0
    var title: String? = null
    var notes: String? = null
    var allDay: Boolean = false
    var alarmOffset: Long? = null
    var location: String? = null
    var url: String? = null
    /**
     * Set by convert. It is false when the interval, count or frequency is missing, and in that
     * case the repeat fields still hold -1 and the raw frequency string.
     */
    var isRepeat: Boolean = false
    var action: String? = null

    override fun provideParamList(): List<String> {
        return listOf("identifier", "repeatFrequency", "repeatInterval", "repeatCount", "startDate", "endDate",
                "title", "notes", "allDay", "alarmOffset", "location", "url")
    }

    companion object {
        /**
         * Frequencies are compared after uppercasing, so both "weekly" and "Weekly" are accepted.
         */
        private val FREQ_VALUES = mutableSetOf("DAILY", "WEEKLY", "MONTHLY", "YEARLY")
        private fun isValidParams(repeatFreq: String, repeatInt: Int, repeatCount: Int): Boolean {
            if (!FREQ_VALUES.contains(repeatFreq.uppercase(Locale.getDefault()))) {
                return false
            }
            if (repeatInt < 0 || repeatCount < 0) {
                return false
            }
            return true
        }

        @JvmStatic
        fun convert(data: XReadableMap): XCreateCalendarEventParamModel? {
            val startDate = getLongValue(data, "start_date")
            val endDate = getLongValue(data, "end_date")
            val repeatFreq = data.optString("repeat_frequency")
            // The value -1 marks an absent interval or count. It is also what gets stored on the
            // model when the event does not repeat.
            var repeatInt = getIntValue(data, "repeat_interval", -1)
            var repeatCount = getIntValue(data, "repeat_count", -1)

            // The event repeats only when interval, count and frequency are all given
            var isRepeat = true
            // Example: interval 2, count 5 and frequency weekly give a repeating event. The same
            // input with frequency hourly, or with count -3, makes convert return null.
            if (repeatInt == -1 || repeatCount == -1 || repeatFreq.isEmpty()) {
                isRepeat = false
            } else {
                if (!isValidParams(repeatFreq, repeatInt, repeatCount)) return null
            }
            // Both dates are required even for all-day events. The repeat check above runs first,
            // but a failure in either one yields null.
            if (startDate == null || endDate == null) return null
            val location = data.optString("location")
            val url = data.optString("url")
            val title = data.optString("title")
            val notes = data.optString("notes")
            val allDay = data.optBoolean("all_day", false)
            // A missing alarm_offset becomes 0L, so convert never leaves this nullable field null.
            val alarmOffset = getIntValue(data, "alarm_offset", 0).toLong()
            val identifier = data.optString("identifier")

            if (identifier.isEmpty()) {
                return null
            }

            return XCreateCalendarEventParamModel().apply {
                this.startDate = startDate
                this.endDate = endDate
                this.repeatCount = repeatCount
                this.repeatFrequency = repeatFreq
                this.repeatInterval = repeatInt
                this.location = location
                this.url = url
                this.title = title
                this.notes = notes
                this.allDay = allDay
                this.alarmOffset = alarmOffset
                this.identifier = identifier
                this.isRepeat = isRepeat
            }
        }
    }
}
