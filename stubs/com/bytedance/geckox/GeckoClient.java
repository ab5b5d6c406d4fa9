// Stand-in for the Gecko SDK's GeckoClient: asks the configured host which channels have newer packages, downloads and unpacks them.
package com.bytedance.geckox;

import com.bytedance.geckox.buffer.stream.BufferOutputStream;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.net.Response;
import com.bytedance.geckox.utils.CloseableUtils;
import com.bytedance.geckox.utils.ResLoadUtils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A check POSTs JSON to https://HOST/gecko/check:
 * {"app_id", "device_id", "app_version", "group", "priority", "custom",
 *  "deployments": {accessKey: {"target_channels": [names]}}, "local": {accessKey: {channel: version}}}
 * and reads {"packages": {accessKey: [{"channel", "version", "url"}]}}, the newest version of each channel
 * asked for (all channels of the access key when none is named). A newer package is downloaded through the
 * config's network and unzipped into <root>/<accessKey>/<channel>/<version>/res/. Each channel then at the
 * server's version is reported to onLocalNewestVersion, and onUpdateFinish ends every check. Checks run one
 * at a time on the client's own thread.
 */
public class GeckoClient {
    private static final String TAG = "GeckoClient";
    private final GeckoConfig config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gecko-update");
        t.setDaemon(true);
        return t;
    });

    private GeckoClient(GeckoConfig config) {
        this.config = config;
    }

    public static GeckoClient create(GeckoConfig config) {
        return new GeckoClient(config);
    }

    public void checkUpdateMulti(String group, GeckoUpdateListener listener) {
        check(group, null, null, -1, listener);
    }

    public void checkUpdateMulti(String group, Map<String, List<CheckRequestBodyModel.TargetChannel>> targets, OptionCheckUpdateParams params) {
        check(group, params.customParam, targets, params.priority, params.listener);
    }

    public void checkUpdateMulti(String group, Map<String, ? extends Map<String, ?>> customParams,
                                 Map<String, List<CheckRequestBodyModel.TargetChannel>> targets, GeckoUpdateListener listener) {
        check(group, customParams, targets, -1, listener);
    }

    private void check(String group, Map<String, ? extends Map<String, ?>> custom,
                       Map<String, List<CheckRequestBodyModel.TargetChannel>> targets, int priority, GeckoUpdateListener listener) {
        executor.execute(() -> {
            try {
                update(group, custom, targets, priority, listener);
            } catch (Throwable t) {
                // A failed check only reaches the log in this stub before onUpdateFinish is
                // called, while the Gecko SDK's GeckoUpdateListener also has callbacks that report
                // failed checks, downloads and updates.
                Log.e(TAG, "update failed, group: " + group, t);
            } finally {
                if (listener != null) {
                    listener.onUpdateFinish();
                }
            }
        });
    }

    private void update(String group, Map<String, ? extends Map<String, ?>> custom,
                        Map<String, List<CheckRequestBodyModel.TargetChannel>> targets, int priority, GeckoUpdateListener listener) throws Exception {
        JSONObject deployments = new JSONObject();
        JSONObject local = new JSONObject();
        for (String accessKey : config.accessKeys) {
            JSONArray names = new JSONArray();
            List<CheckRequestBodyModel.TargetChannel> channels = targets == null ? null : targets.get(accessKey);
            if (channels != null) {
                for (CheckRequestBodyModel.TargetChannel channel : channels) {
                    names.put(channel.channelName);
                }
            }
            deployments.put(accessKey, new JSONObject().put("target_channels", names));
            JSONObject versions = new JSONObject();
            for (android.util.Pair<String, Long> pair : ResLoadUtils.getAllLocalChannels(config.resRootDir, accessKey)) {
                versions.put(pair.first, pair.second);
            }
            local.put(accessKey, versions);
        }
        JSONObject body = new JSONObject()
                .put("app_id", config.appId).put("device_id", config.deviceId).put("app_version", config.appVersion)
                .put("group", group).put("priority", priority)
                .put("custom", custom == null ? new JSONObject() : new JSONObject(custom))
                .put("deployments", deployments).put("local", local);
        Response response = config.netStack.doPost("https://" + config.host + "/gecko/check", body.toString());
        if (response == null || response.code != 200 || response.body == null) {
            throw new IOException("check failed, code: " + (response == null ? -1 : response.code));
        }
        JSONObject packages = new JSONObject(response.body).optJSONObject("packages");
        for (String accessKey : config.accessKeys) {
            JSONArray list = packages == null ? null : packages.optJSONArray(accessKey);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject pkg = list.getJSONObject(i);
                String channel = pkg.getString("channel");
                long version = pkg.getLong("version");
                Long localVersion = ResLoadUtils.getLatestChannelVersion(config.resRootDir, accessKey, channel);
                try {
                    if (localVersion == null || localVersion < version) {
                        download(accessKey, channel, version, pkg.getString("url"));
                    }
                    if (listener != null) {
                        listener.onLocalNewestVersion(new LocalPackageModel(channel, version));
                    }
                } catch (Exception e) {
                    // A failed package is only logged here, and onLocalNewestVersion is skipped
                    // for it; in the Gecko SDK a failed download goes to the listener's
                    // download-failure callback.
                    Log.e(TAG, "package failed: " + accessKey + "/" + channel + "/" + version, e);
                }
            }
        }
    }

    private void download(String accessKey, String channel, long version, String url) throws Exception {
        File channelDir = new File(new File(config.resRootDir, accessKey), channel);
        channelDir.mkdirs();
        File zip = new File(channelDir, version + ".zip");
        BufferOutputStream out = new BufferOutputStream(zip);
        try {
            config.netStack.downloadFile(url, -1, out);
        } finally {
            CloseableUtils.close(out);
        }
        unzip(zip, new File(new File(channelDir, String.valueOf(version)), "res"));
        zip.delete();
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
