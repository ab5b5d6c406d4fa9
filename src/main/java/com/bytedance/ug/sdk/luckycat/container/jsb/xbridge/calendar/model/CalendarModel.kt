/*
 * Immutable value holder for one calendar's fields; each property has a zero or null default, so
 * any subset can be passed by name.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

data class CalendarModel(val id: Long = 0,
                         val name: String? = null,
                         val displayName: String? = null,
                         val accountType: String? = null,
                         val accountName: String? = null,
                         val visible: Int = 0,
                         val ownerAccount: String? = null)
