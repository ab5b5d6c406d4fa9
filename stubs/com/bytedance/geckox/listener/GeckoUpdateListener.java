// Stand-in for the Gecko SDK's GeckoUpdateListener: hears the end of a check and each channel found at its newest version.
package com.bytedance.geckox.listener;

import com.bytedance.geckox.model.LocalPackageModel;

public abstract class GeckoUpdateListener {
    public void onLocalNewestVersion(LocalPackageModel localPackage) {
    }

    public void onUpdateFinish() {
    }
}
