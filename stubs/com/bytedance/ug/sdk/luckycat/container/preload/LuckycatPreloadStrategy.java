// Stand-in for the LuckyCat SDK core's preload strategy of a page's resources.
package com.bytedance.ug.sdk.luckycat.container.preload;

public class LuckycatPreloadStrategy {
}
