// Stand-in for the Bullet container framework: the params a Lynx view is made with.
package com.bytedance.ies.bullet.lynx;

import com.bytedance.ies.bullet.lynx.model.LynxInitData;
import com.lynx.tasm.LynxViewClient;

import java.util.ArrayList;
import java.util.List;

public class LynxKitInitParams {
    private final List<LynxViewClient> lynxClientDelegates = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private LynxInitData initData;

    /** The renderer stand-in has no layout threads and no Lynx groups, so these are not kept. */
    public void setAsyncLayoutParam(LynxAsyncLayoutParam param) { }

    public void setLynxGroup(String groupName, String[] preloadJsPaths, boolean enableCanvas, Object extra) {
    }

    public void addLynxClientDelegate(LynxViewClient client) { lynxClientDelegates.add(client); }
    public List<LynxViewClient> getLynxClientDelegates() { return lynxClientDelegates; }

    public int getScreenWidth() { return screenWidth; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }

    public LynxInitData getInitData() { return initData; }
    public void setInitData(LynxInitData initData) { this.initData = initData; }
}
