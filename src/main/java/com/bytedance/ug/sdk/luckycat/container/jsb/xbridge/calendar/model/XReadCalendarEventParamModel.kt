/*
 * Turns the read-event arguments from the bridge map into this model. convert takes identifier,
 * find_by_title, title and is_full_match, and returns null when the identifier is empty. The shape
 * matches the delete parameters, except that a rejection is also logged.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString
import com.bytedance.ug.sdk.luckycat.utils.Logger

class XReadCalendarEventParamModel : XBaseParamModel() {
    var identifier: String? = ""
    var findByTitle = false
    var title = ""
    /**
     * Defaults to true, matching the fallback convert uses when is_full_match is absent.
     */
    var isFullMatch = true

    override fun provideParamList(): List<String> {
        return listOf("identifier")
    }

    companion object {
        private var TAG = "[XReadCalendarEventParamModel]"
        @JvmStatic
        fun convert(data: XReadableMap): XReadCalendarEventParamModel? {
            val identifier = data.optString("identifier")
            val findByTitle = data.optBoolean("find_by_title", false)
            val title = data.optString("title", "")
            val isFullMatch = data.optBoolean("is_full_match", true)

            // The rejection is logged under TAG before returning, since the caller only receives
            // null with no reason.
            if (identifier.isEmpty()) {
                Logger.e(TAG, "convert to XReadCalendarEventParamModel got a null!")
                return null
            }
            return XReadCalendarEventParamModel().apply {
                this.identifier = identifier
                this.findByTitle = findByTitle
                this.title = title
                this.isFullMatch = isFullMatch
            }
        }
    }
}
