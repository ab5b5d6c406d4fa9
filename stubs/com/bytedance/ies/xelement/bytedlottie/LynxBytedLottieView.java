// Stand-in for the x-elements: the lottie element; it gets its animation files through its resource loader (renders nothing).
package com.bytedance.ies.xelement.bytedlottie;

import com.bytedance.ies.xelement.api.IXResourceLoader;
import com.bytedance.ies.xelement.api.XResourceLoadInfo;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;

public class LynxBytedLottieView extends LynxUI<Object> {
    private IXResourceLoader<XResourceLoadInfo> resourceLoader;

    public LynxBytedLottieView(LynxContext context, String tagName) {
        super(context);
    }

    public void setResourceLoader(IXResourceLoader<XResourceLoadInfo> loader) {
        this.resourceLoader = loader;
    }

    public IXResourceLoader<XResourceLoadInfo> getResourceLoader() {
        return resourceLoader;
    }
}
