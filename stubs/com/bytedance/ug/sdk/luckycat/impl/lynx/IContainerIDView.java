// Stands in for the LuckyCat SDK core's page container as its id registry holds it.
package com.bytedance.ug.sdk.luckycat.impl.lynx;

import com.bytedance.ug.sdk.luckycat.api.view.ILuckyCatView;

public interface IContainerIDView {
    ILuckyCatView getLuckyCatView();

    void close(CloseType closeType);
}
