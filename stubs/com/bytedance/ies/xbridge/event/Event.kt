// Stands in for the xbridge framework's event, sent through the event center to the pages and natives that subscribed to its name.
package com.bytedance.ies.xbridge.event

import com.bytedance.ies.xbridge.XReadableMap

class Event(val eventName: String, val timestamp: Long, val params: XReadableMap?) {
    /** The sending container; "" or null when not sent from one. */
    var containerID: String? = null

    /** When set, only the subscriber in this container gets the event. */
    var targetContainerID: String? = null
}
