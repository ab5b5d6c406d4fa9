package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.calendar.model

/**
 * Results of the calendar reducers; a failure's value is the code the page gets.
 */
enum class CalendarErrorCode(val value: Int) {
    Success(1),
    Failed(0),
    NotFound(-2),
    NoAccount(-4),
    UnauthorizedAccess(-6)
}
