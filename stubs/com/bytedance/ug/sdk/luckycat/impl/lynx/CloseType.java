// Stands in for the LuckyCat SDK core's reasons a page container closes.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

public enum CloseType {
    CLOSE_BY_JSB,
    CLOSE_BY_OPEN_NEW_PAGE
}
