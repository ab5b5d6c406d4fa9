// Stand-in for the Bullet container framework: the Lynx layout thread strategy.
package com.bytedance.ies.bullet.lynx;

public class LynxAsyncLayoutParam {
    private int threadStrategy;

    public int getThreadStrategy() {
        return threadStrategy;
    }

    public void setThreadStrategy(int threadStrategy) {
        this.threadStrategy = threadStrategy;
    }
}
