// Stand-in for the LuckyCat SDK core's debug error view: a retry view with a reason and a hint line.
package com.bytedance.ug.sdk.luckycat.impl.tiger.widget;

import com.bytedance.ug.sdk.luckycat.api.view.IErrorView;

public interface ITigerErrorView extends IErrorView {
    void showRetryView(String reason);

    void setHintText(String text);
}
