// Stand-in for the Gecko SDK's CheckRequestBodyModel: only its TargetChannel, a channel asked for by name.
package com.bytedance.geckox.model;

public class CheckRequestBodyModel {
    public static class TargetChannel {
        public String channelName;
    }
}
