// Stand-in for the LuckyCat SDK core's reasons a container loads its page.
package com.bytedance.ug.sdk.luckycat.impl.model;

public enum PageLoadReason {
    FIRST_LOAD, MANUAL_RETRY, KEEP_LIVE_RETRY
}
