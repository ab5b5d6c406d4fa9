// Stand-in for the host's route monitor: records view clicks (here only logged).
package com.ss.android.ugc.route_monitor.impl;

import android.util.Log;
import android.view.View;

public class ViewEventTracker {
    public static void onViewClick(View view) {
        Log.d("ViewEventTracker", "click " + view);
    }
}
