// Stands in for the LuckyCat SDK core's result of a calendar reminder action.
package com.bytedance.ug.sdk.luckycat.impl.model;

public class CalendarRemindResult {
    private final boolean success;
    private final int code;
    private final String message;

    public CalendarRemindResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
