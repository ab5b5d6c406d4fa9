// Stand-in for the LuckyCat SDK core's view helpers: the screen size.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtil {
    public static class ScreenInfo {
        private final int width;
        private final int height;

        public ScreenInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }
        public int getHeight() { return height; }
    }

    public static ScreenInfo getScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new ScreenInfo(dm.widthPixels, dm.heightPixels);
    }
}
