// Stand-in for the LuckyCat SDK core's reasons a container loads its page.
package com.bytedance.ug.sdk.luckycat.impl.model;

public enum PageLoadReason {
    MANUAL_RETRY, KEEP_LIVE_RETRY
}
