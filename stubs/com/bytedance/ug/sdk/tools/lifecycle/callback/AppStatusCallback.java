// Stand-in for the UG tools' app status callback: the app went to the background or came back.
package com.bytedance.ug.sdk.tools.lifecycle.callback;

import android.app.Activity;

public interface AppStatusCallback {
    void onEnterBackground(Activity activity);

    void onEnterForeground(Activity activity);
}
