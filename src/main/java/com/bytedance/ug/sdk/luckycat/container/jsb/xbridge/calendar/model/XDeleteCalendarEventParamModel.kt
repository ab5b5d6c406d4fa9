/*
 * Reads the delete-event arguments from the bridge map into this model through convert, which
 * returns null when the identifier is empty. The title-lookup flags are copied as given, with
 * find_by_title defaulting to false and is_full_match to true.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.optBoolean
import com.bytedance.ies.xbridge.optString

class XDeleteCalendarEventParamModel : XBaseParamModel() {
    var identifier: String? = ""
    var findByTitle = false
    var title = ""
    var isFullMatch = true

    override fun provideParamList(): List<String> {
        return listOf("identifier")
    }

    companion object {
        @JvmStatic
        fun convert(data: XReadableMap): XDeleteCalendarEventParamModel? {
            val identifier = data.optString("identifier")
            val findByTitle = data.optBoolean("find_by_title", false)
            val title = data.optString("title", "")
            val isFullMatch = data.optBoolean("is_full_match", true)

            // An empty identifier rejects the whole input, even when find_by_title and title are
            // supplied.
            if (identifier.isEmpty()) {
                return null
            }

            return XDeleteCalendarEventParamModel().apply {
                this.identifier = identifier
                this.findByTitle = findByTitle
                this.title = title
                this.isFullMatch = isFullMatch
            }
        }
    }
}
