// Stands in for the Bullet container's page view: a frame bound to a business id that loads a schema (it renders nothing).
package com.bytedance.ies.bullet.ui.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

public class BulletContainerView extends FrameLayout {
    public BulletContainerView(Context context) {
        super(context);
    }

    public void bind(String bid) {
    }

    public void loadUri(Uri uri, Bundle bundle, Object lifecycle) {
    }
}
