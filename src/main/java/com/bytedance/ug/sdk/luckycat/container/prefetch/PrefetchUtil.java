/*
 * Reads per-channel prefetch config files from Gecko's local resource directory. getConfigFromFile
 * resolves the base directory and lists each locally present channel with its version for the
 * access key. For each channel it builds the path <channelPath>/<channel>.prefetch.json and reads
 * it through getPrefetchConfigFromFile. Non-empty contents are appended to the caller's list. A
 * missing base directory or channel list ends the scan early, while a bad channel entry or
 * unreadable file only skips that channel.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.utils.ResLoadUtils;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class PrefetchUtil {

    private static final String TAG = "PrefetchUtil";
    private static final String PREFETCH_CONFIG_FILE_SUFFIX = ".prefetch.json";
    private static final String RES = "res";

    /**
     * Appends to the caller's list instead of returning one, so results from several access keys
     * accumulate. A null list or empty key adds nothing.
     */
    public static void getConfigFromFile(List<String> list, String accessKey) {

        if (list == null) {
            return;
        }
        if (TextUtils.isEmpty(accessKey)) {
            Logger.d(TAG, "access key is null");
            return;
        }

        Logger.d(TAG, "access key : " + accessKey);
        String baseDir;
        // Resolving the base directory is wrapped in a broad catch, so any error there ends the
        // scan quietly instead of propagating.
        try {
            baseDir = LuckyCatGeckoServiceProxy.INSTANCE.getGeckoBaseDir(LuckyCatConfigManager.getInstance().getAppContext());
            if (TextUtils.isEmpty(baseDir)) {
                Logger.d(TAG, "base dir is null");
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.e(TAG, "base dir is null");
            return;
        }

        File resDir = new File(baseDir);
        List<Pair<String, Long>> channelAndVersionList = ResLoadUtils.getAllLocalChannels(resDir, accessKey);
        if (channelAndVersionList == null || channelAndVersionList.size() == 0) {
            Logger.d(TAG, "channels is null");
            return;
        }

        // Entries with a null pair, empty channel name or null version are skipped, and a missing
        // file in one channel does not stop the others.
        for (Pair<String, Long> channelVersionPair : channelAndVersionList) {
            if (channelVersionPair == null) {
                continue;
            }
            String channel = channelVersionPair.first;
            if (TextUtils.isEmpty(channel)) {
                continue;
            }
            Long version = channelVersionPair.second;
            if (version == null) {
                continue;
            }

            Logger.d(TAG, "channel : " + channel + "last version : " + version);

            String channelPath = ResLoadUtils.getChannelPath(resDir, accessKey, channel, version);
            // For a channel named "task", this reads task.prefetch.json inside that channel's
            // versioned directory.
            File configFile = new File(channelPath, channel + PREFETCH_CONFIG_FILE_SUFFIX);

            String config = getPrefetchConfigFromFile(configFile);
            if (TextUtils.isEmpty(config)) {
                continue;
            }
            Logger.d(TAG, "prefetch config : " + config);
            ALog.d(TAG, "prefetch config : " + config);
            list.add(config);
        }
    }

    /**
     * Returns "" for a null file, a missing file or any read error, and the caller treats "" as a
     * channel to skip.
     */
    private static String getPrefetchConfigFromFile(File configFile) {

        if (configFile == null) {
            return "";
        }

        if (!configFile.exists()) {
            return "";
        }

        String config = "";
        try {
            Logger.d(TAG, "start read prefetch config from file + : " + configFile.getAbsolutePath());
            FileReader fileReader = new FileReader(configFile);
            BufferedReader reader = new BufferedReader(fileReader);
            StringBuilder builder = new StringBuilder();
            try {
                String line = reader.readLine();
                // Lines are joined without separators. JSON still parses, because raw line breaks
                // cannot occur inside its strings.
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
            } finally {
                reader.close();
                fileReader.close();
            }
            config = builder.toString();
        } catch (Throwable e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return config;
    }

}
