// Stands in for the xbridge framework's event center: subscribers by event name, each event handed to those subscribed to its name.
package com.bytedance.ies.xbridge.event

import java.util.concurrent.CopyOnWriteArrayList

object EventCenter {
    private class Entry(val subscriber: JsEventSubscriber, val containerID: String?)

    private val subscribers = HashMap<String, CopyOnWriteArrayList<Entry>>()

    @JvmStatic
    @JvmOverloads
    fun registerJsEventSubscriber(eventName: String, subscriber: JsEventSubscriber, containerID: String? = null) {
        synchronized(subscribers) {
            val list = subscribers.getOrPut(eventName) { CopyOnWriteArrayList() }
            if (list.none { it.subscriber == subscriber }) list.add(Entry(subscriber, containerID))
        }
    }

    @JvmStatic
    fun unregisterJsEventSubscriber(eventName: String, subscriber: JsEventSubscriber) {
        synchronized(subscribers) {
            subscribers[eventName]?.removeAll { it.subscriber == subscriber }
        }
    }

    /** Hands the event at once to its name's subscribers, only the target container's when it has one. */
    @JvmStatic
    fun enqueueEvent(event: Event) {
        val list = synchronized(subscribers) { subscribers[event.eventName]?.toList() } ?: return
        val target = event.targetContainerID
        list.filter { target.isNullOrEmpty() || it.containerID == target }
            .forEach { it.subscriber.onReceiveJsEvent(Js2NativeEvent(event.eventName, event.params)) }
    }
}
