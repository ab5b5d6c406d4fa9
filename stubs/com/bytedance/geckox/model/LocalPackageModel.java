// Stand-in for the Gecko SDK's LocalPackageModel: a channel and its newest local version.
package com.bytedance.geckox.model;

public class LocalPackageModel {
    private final String channel;
    private final long latestVersion;

    public LocalPackageModel(String channel, long latestVersion) {
        this.channel = channel;
        this.latestVersion = latestVersion;
    }

    public String getChannel() {
        return channel;
    }

    public long getLatestVersion() {
        return latestVersion;
    }
}
