// Stand-in for the Gecko SDK's ResLoadUtils: reads the local package layout <root>/<accessKey>/<channel>/<version>/res/.
package com.bytedance.geckox.utils;

import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResLoadUtils {
    /** Each channel of the access key that has a version, with its newest version. */
    public static List<Pair<String, Long>> getAllLocalChannels(File root, String accessKey) {
        List<Pair<String, Long>> list = new ArrayList<>();
        File[] channels = new File(root, accessKey).listFiles(File::isDirectory);
        if (channels != null) {
            for (File channel : channels) {
                Long version = getLatestChannelVersion(root, accessKey, channel.getName());
                if (version != null) {
                    list.add(new Pair<>(channel.getName(), version));
                }
            }
        }
        return list;
    }

    /** The highest numeric version folder holding a res folder, or null. */
    public static Long getLatestChannelVersion(File root, String accessKey, String channel) {
        File[] versions = new File(new File(root, accessKey), channel).listFiles();
        Long latest = null;
        if (versions != null) {
            for (File version : versions) {
                if (version.getName().matches("\\d{1,18}") && new File(version, "res").isDirectory()) {
                    long v = Long.parseLong(version.getName());
                    if (latest == null || v > latest) {
                        latest = v;
                    }
                }
            }
        }
        return latest;
    }

    /** The res folder of the newest version, or null when the channel has none. */
    public static String getChannelPath(File root, String accessKey, String channel) {
        Long version = getLatestChannelVersion(root, accessKey, channel);
        return version == null ? null : getChannelPath(root, accessKey, channel, version);
    }

    public static String getChannelPath(File root, String accessKey, String channel, long version) {
        return new File(new File(new File(new File(root, accessKey), channel), String.valueOf(version)), "res").getAbsolutePath();
    }
}
