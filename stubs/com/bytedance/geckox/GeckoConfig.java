// Stand-in for the Gecko SDK's GeckoConfig: the access key, ids, server host, resource root and network of a client.
package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.net.INetWork;

import java.io.File;

public class GeckoConfig {
    final String[] accessKeys;
    final String appId;
    final String deviceId;
    final String host;
    final String appVersion;
    final File resRootDir;
    final INetWork netStack;

    private GeckoConfig(Builder b) {
        accessKeys = b.accessKeys;
        appId = b.appId;
        deviceId = b.deviceId;
        host = b.host;
        appVersion = b.appVersion;
        resRootDir = b.resRootDir;
        netStack = b.netStack;
    }

    public static class Builder {
        private String[] accessKeys = new String[0];
        private String appId;
        private String deviceId;
        private String host;
        private String appVersion;
        private File resRootDir;
        private INetWork netStack;

        /** The context is the app's; the stand-in needs only the resource root. */
        public Builder(Context context) {
        }

        public Builder accessKey(String[] accessKeys) {
            this.accessKeys = accessKeys;
            return this;
        }

        /**
         * This stub drops these keys, while the Gecko SDK's builder keeps them in the config; here
         * only the keys given to accessKey are checked.
         */
        public Builder allLocalAccessKeys(String[] accessKeys) {
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder resRootDir(File resRootDir) {
            this.resRootDir = resRootDir;
            return this;
        }

        public Builder netStack(INetWork netStack) {
            this.netStack = netStack;
            return this;
        }

        /**
         * This stub ignores the flag, while the Gecko SDK's builder keeps it in the config.
         */
        public Builder setEnableSync(boolean enableSync) {
            return this;
        }

        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}
