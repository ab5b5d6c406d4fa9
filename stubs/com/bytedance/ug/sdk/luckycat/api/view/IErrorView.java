// Stand-in for the LuckyCat SDK core's loading and retry view of a container.
package com.bytedance.ug.sdk.luckycat.api.view;

import android.view.View;

public interface IErrorView {
    View getView();

    boolean isShowLoadingView();

    void showLoadingView();

    void dismissLoadingView();

    void showRetryView();

    void dismissRetryView();

    void setOnCloseClickListener(View.OnClickListener listener);

    void setOnRetryClickListener(View.OnClickListener listener);
}
