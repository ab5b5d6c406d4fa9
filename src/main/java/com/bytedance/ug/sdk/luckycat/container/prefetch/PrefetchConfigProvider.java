/*
 * Collects prefetch configuration JSON strings from locally downloaded Gecko resource packages and
 * hands them to the prefetch library through IConfigProvider. getConfigString asks
 * getPrefetchConfigs for the configs, using the app context from LuckyCatConfigManager.
 * getPrefetchConfigs decides which access keys to scan and passes each one to
 * PrefetchUtil.getConfigFromFile, which appends one string per channel whose config file exists
 * and is non-empty.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ies.tools.prefetch.IConfigProvider;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;
import com.bytedance.ug.sdk.luckycat.offline.LuckyCatGeckoServiceProxy;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrefetchConfigProvider implements IConfigProvider {

    private static final String TAG = "PrefetchConfigProvider";

    @Override
    public List<String> getConfigString() {
        // The returned list is never null, so when nothing is found the prefetch library receives
        // an empty list rather than null.
        List<String> list = new ArrayList<>();

        List<String> configs = getPrefetchConfigs(LuckyCatConfigManager.getInstance().getAppContext());
        if (configs != null && !configs.isEmpty()) {
            list.addAll(configs);
        }

        ALog.i(TAG, "getConfigStr list.size is " + list.size());
        Logger.d(TAG, "getConfigStr list.size is " + list.size());

        return list;
    }

    /**
     * Always returns a fresh list: it is empty when context is null, and otherwise holds the
     * configs found under each scanned access key, in scan order.
     */
    public static List<String> getPrefetchConfigs(Context context) {
        List<String> list = new ArrayList<>();
        if (context == null) {
            Logger.d(TAG, "context is null");
            return list;
        }
        Logger.d(TAG, "start get config from debug dir");
        String defaultKey = LuckyCatGeckoServiceProxy.INSTANCE.getDefaultGeckoKey();
        // With no default key, both fixed keys are scanned into the same list, so their configs
        // accumulate, with the first key's channels ahead of the second's.
        if (TextUtils.isEmpty(defaultKey)) {
            // no default key configured: fall back to the two built-in access keys
            PrefetchUtil.getConfigFromFile(list, "790726a9aad935da182d7f2de6d4140e");
            PrefetchUtil.getConfigFromFile(list, "5732db7721bbec6f51a3dde6714837a2");
        } else {
            PrefetchUtil.getConfigFromFile(list, defaultKey);
        }
        ALog.i(TAG, "gecko config list.size is " + list.size());
        return list;
    }

    /**
     * Builds a sample config in the JSON shape the loaded files carry: rules map a resource path
     * to prefetch_apis names, and prefetch_apis defines each request's url, method, params,
     * headers, expire and needCommonParams.
     */
    private String getTestConfig() {
        return "{\n" +
                "  \"project\": \"react-lynx-novel-fission\",\n" +
                "  \"version\": \"0.0.2\",\n" +
                "  \"rules\": {\n" +
                "    \"/obj/gecko-internal/growth/luckycat/lynx/react-lynx-novel-fission/task.js\": {\n" +
                "      \"prefetch_apis\": [\n" +
                "        \"getPageData\"\n" +
                "      ]\n" +
                "    }\n" +
                "  },\n" +
                "  \"prefetch_apis\": {\n" +
                "    \"getPageData\": {\n" +
                "      \"expire\": 10,\n" +
                "      \"url\": \"https://i.example/luckycat/novel/v2/task/page\",\n" +
                "      \"needCommonParams\": true,\n" +
                "      \"method\": \"GET\",\n" +
                "      \"params\": {\n" +
                "        \"page\": {\n" +
                "          \"type\": \"static\",\n" +
                "          \"value\": \"ios_unify\"\n" +
                "        }\n" +
                "      },\n" +
                "      \"headers\": {\n" +
                "        \"Content-Type\": \"application/json\"\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }
}
