/*
 * Wraps one prefetch processor for the container and gates every use of it on initialization:
 * initPrefetch builds it once, and prefetchUrl, getPreFetchApiDataList and doFetch check that it
 * is non-null before using it. prefetchUrl drops previously injected prefetch data and asks the
 * processor to prefetch a URL. getPreFetchApiDataList turns cached results for a URL into JSON
 * models, returning finished ones directly and pushing late ones to the inject service. fetch
 * wraps the caller's listener in a stub kept strongly referenced until it answers, then hands off
 * to doFetch. A "prefetch_config" settings value switches prefetching on or off through
 * isGlobalEnabled.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.ies.tools.prefetch.IMonitor;
import com.bytedance.ies.tools.prefetch.INetworkExecutor;
import com.bytedance.ies.tools.prefetch.IPrefetchLogger;
import com.bytedance.ies.tools.prefetch.IPrefetchMethodStub;
import com.bytedance.ies.tools.prefetch.IPrefetchResultListener;
import com.bytedance.ies.tools.prefetch.PrefetchProcess;
import com.bytedance.ies.tools.prefetch.PrefetchProcessor;
import com.bytedance.ies.tools.prefetch.PrefetchRequest;
import com.bytedance.ies.tools.prefetch.ProcessListener;
import com.bytedance.ug.sdk.luckycat.container.inject.IInjectDataCallback;
import com.bytedance.ug.sdk.luckycat.container.inject.ILuckyCatInjectService;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger;
import com.bytedance.ug.sdk.luckycat.impl.network.thread.TTExecutors;
import com.bytedance.ug.sdk.luckycat.impl.reference.SimpleStrongRefContainer;
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.WeakHandler;
import com.bytedance.ug.sdk.service.UgServiceMgr;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchManager implements ILuckyCatPrefetchService, WeakHandler.IHandler {

    /**
     * Null means not initialized; initPrefetch assigns it and isInitialized tests it. It is
     * volatile so threads calling prefetchUrl or doFetch see the assignment.
     */
    private volatile PrefetchProcessor processor;
    /**
     * Posts on the main looper and routes messages back to handleMsg of this instance.
     */
    private Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Holds fetch stubs strongly from fetch until their first callback removes them, so a stub is
     * not dropped while a request is pending.
     */
    private SimpleStrongRefContainer strongRefContainer = new SimpleStrongRefContainer();

    /**
     * businessData is ignored; this only triggers the one-time processor setup.
     */
    public void initConfig(JSONObject businessData) {
        initPrefetch();
    }

    public void initPrefetch() {
        // Repeated calls keep the first processor, so builder settings take effect only on the
        // first call.
        if (isInitialized()) {
            return;
        }
        // Builds the processor under the "luckycat" name, with a result cache of 32 entries and
        // the debug flag read from the config manager.
        processor = PrefetchProcessor.Companion.initWith("luckycat")
                .setCacheCapacity(32)
                .setDebug(LuckyCatConfigManager.getInstance().isDebug())
                .setNetworkExecutor(new PrefetchNetworkConfig())
                .setWorkerExecutor(TTExecutors.getNormalExecutor())
                .setLocalStorage(new PrefetchLocalStorage())
                .setConfigProvider(new PrefetchConfigProvider())
                .setMonitor(new IMonitor() {
                    public void onConfigLoaded(boolean success, String message) {

                    }

                    public void onDataFetched(PrefetchRequest prefetchRequest, long duration, boolean success, PrefetchProcess.HitState hitState) {

                    }
                })
                .setLogger(new IPrefetchLogger() {
                    // Every level is logged as debug to both loggers; the level argument is not
                    // used.
                    public void onLog(int level, String message) {
                        Logger.d("PrefetchManager", message);
                        ALog.d("PrefetchManager", message);
                    }

                    // The throwable reaches Logger, while ALog receives only the message.
                    public void onLog(int level, String message, Throwable throwable) {
                        Logger.e("PrefetchManager", message, throwable);
                        ALog.e("PrefetchManager", message);
                    }
                })
                .apply();
    }

    /**
     * Returns the settings value only when it is a JSONObject; a missing value or one of any other
     * type yields null.
     */
    private JSONObject getPrefetchConfig() {
        Object prefetchConfigValue = LuckyCatSettingsManger.getInstance().getLuckyCatSettingsSettingsByEL("prefetch_config");
        if (prefetchConfigValue instanceof JSONObject) {
            return (JSONObject) prefetchConfigValue;
        }
        return null;
    }

    /**
     * configApiPath is used directly as the URL to prefetch; params is not passed on.
     */
    public void preFetch(String configApiPath, JSONObject params) {
        prefetchUrl(configApiPath);
    }

    public void prefetchUrl(String url) {
        if (!isInitialized()) {
            Logger.i("PrefetchManager", "try preFetch but not init");
            ALog.i("PrefetchManager", "try preFetch but not init");
            return;
        }

        // With no prefetch_config at all, this returns early, because isGlobalEnabled reports
        // false.
        if (!isGlobalEnabled()) {
            Logger.i("PrefetchManager", "global_enable_prefetch is false");
            return;
        }

        // Clears injected data from an earlier prefetch before the new prefetch starts; if the
        // service is not registered, this step is skipped.
        ILuckyCatInjectService injectService = UgServiceMgr.get(ILuckyCatInjectService.class);
        if (injectService != null) {
            injectService.clearPrefetchApiData();
        }

        ALog.i("PrefetchManager", "preFetch url : " + url);

        processor.prefetch(url);
    }

    @Override
    public void onGeckoUpdate(JSONObject data) {
        ALog.i("PrefetchManager", "onGeckoUpdate v=" + data.opt("version") + " group_name=" + data.opt("group_name") + " access_key=" + data.opt("access_key"));
        //如果配置项发生变化，需要更新processor里的config信息
        PrefetchProcessor currentProcessor = processor;
        if (currentProcessor != null) {
            currentProcessor.updateConfig(null);
        }
    }

    @Override
    public boolean isEnable() {
        return isGlobalEnabled();
    }

    /**
     * The settings are read twice, once per readPrefetchConfig call. Example: no config gives
     * false, {} gives true because the key defaults to true, and {"global_enable_prefetch":false}
     * gives false.
     */
    public boolean isGlobalEnabled() {
        if(readPrefetchConfig() != null){
            return readPrefetchConfig().optBoolean("global_enable_prefetch", true);
        }else {
            return false;
        }
    }

    private JSONObject readPrefetchConfig() {
        return getPrefetchConfig();
    }

    @Override
    public CopyOnWriteArrayList<JSONObject> getPreFetchApiDataList(String url, final IInjectDataCallback callback) {
        // A new list on every call; it stays empty when the processor is missing or holds no cache
        // for this URL.
        CopyOnWriteArrayList<JSONObject> preFetchApiModelArray = new CopyOnWriteArrayList<>();
        if (!isInitialized()) {
            Logger.i("PrefetchManager", "try getPreFetchApiDataList but not init");
            ALog.i("PrefetchManager", "try getPreFetchApiDataList but not init");
            return preFetchApiModelArray;
        }

        List<PrefetchProcess> processes = processor.getCacheByScheme(url);
        if (processes == null || processes.isEmpty()) {
            return preFetchApiModelArray;
        }
        // Null entries are skipped. Each remaining process is handled either synchronously or
        // through a listener, depending on whether its response body is ready.
        for (final PrefetchProcess prefetchProcess : processes) {
            JSONObject prefetchApiModel;
            if (prefetchProcess == null) {
                continue;
            }
            final INetworkExecutor.HttpResponse httpResponse = prefetchProcess.getResponse();
            // A response with a non-empty body is turned into a model with request, timestamp,
            // expires and response_body, and added to the returned list.
            if (null != httpResponse && null != httpResponse.getBodyString() && !TextUtils.isEmpty(httpResponse.getBodyString())) {
                try {
                    prefetchApiModel = new JSONObject();
                    prefetchApiModel.put("request", prefetchProcess.getRequest().toJSONObject());
                    prefetchApiModel.put("timestamp", prefetchProcess.getStartTimeStamp());
                    prefetchApiModel.put("expires", prefetchProcess.getExpires());
                    ALog.i("PrefetchManager", "response_body is " + httpResponse.getBodyString());
                    prefetchApiModel.put("response_body", httpResponse.getBodyString());
                    ALog.i("PrefetchManager", "prefetchApiModel is " + prefetchApiModel.toString());
                    preFetchApiModelArray.add(prefetchApiModel);
                } catch (JSONException e) {
                    ALog.d("PrefetchManager", "getPreFetchApiDataList, e is " + e);
                    e.printStackTrace();
                }
            } else {
                // A missing or empty body means the result is not ready. When it succeeds later,
                // the model goes to the inject service with the caller's callback instead of into
                // the list already returned.
                prefetchProcess.attachListener(new ProcessListener() {
                    public void onSucceed(INetworkExecutor.HttpResponse response) {
                        String bodyStr = response.getBodyString();
                        // A late response with an empty body produces nothing, and a failure is
                        // only logged.
                        if (bodyStr != null && !TextUtils.isEmpty(bodyStr)) {
                            try {
                                JSONObject prefetchApiModel = new JSONObject();
                                prefetchApiModel.put("request", prefetchProcess.getRequest().toJSONObject());
                                prefetchApiModel.put("timestamp", prefetchProcess.getStartTimeStamp());
                                prefetchApiModel.put("expires", prefetchProcess.getExpires());
                                prefetchApiModel.put("response_body", bodyStr);
                                ALog.i("PrefetchManager", "asyncPrefetchApiModel: " + prefetchApiModel.toString());
                                ILuckyCatInjectService injectService = UgServiceMgr.get(ILuckyCatInjectService.class);
                                if (injectService != null) {
                                    injectService.addPrefetchApiData(prefetchApiModel, callback);
                                }
                            } catch (JSONException e) {
                                ALog.e("PrefetchManager", "parse httpResponse error: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onFailed(Throwable throwable) {
                        ALog.i("PrefetchManager", "get asyncPrefetchApiModel error: " + throwable.getMessage());
                    }
                })
                ;
            }

        }

        return preFetchApiModelArray;
    }

    @Override
    public void fetch(JSONObject params, final ILuckyCatPrefetchResultListener listener, JSONObject ignorePrefetch) {
        IPrefetchResultListener.Stub stub = new IPrefetchResultListener.Stub() {
            @Override
            public void onFailed(Throwable throwable) {
                // Removal happens before the listener null check, so the stub is released even
                // when there is no caller listener.
                strongRefContainer.removeFromStrongRefContainer(this);
                if (listener == null) {
                    return;
                }
                listener.onFailed(throwable, null);
            }

            public void onSucceed(INetworkExecutor.HttpResponse response) {
                strongRefContainer.removeFromStrongRefContainer(this);
                if (listener == null) {
                    return;
                }

                // A null response is forwarded as a success with a null result.
                if (response == null) {
                    listener.onSucceed(null, null);
                } else {
                    // create LuckyCatPrefetchHttpResponse
                    LuckyCatPrefetchHttpResponse res = new LuckyCatPrefetchHttpResponse();
                    res.setBodyString(response.getBodyString());
                    res.setCached(response.getCached());
                    res.setExtra(response.getExtra());
                    res.setHeaderMap(response.getHeaderMap());
                    res.setStatusCode(response.getStatusCode());

                    listener.onSucceed(res, null);
                }
            }
        };
        // The stub is stored before doFetch because doFetch can fail synchronously (not
        // initialized, unsupported method). That calls onFailed, which then finds the stub and
        // removes it.
        strongRefContainer.putToStrongRefContainer(stub);
        doFetch(params, stub, false);
    }

    /**
     * ignorePrefetch selects invokeForceFallback over invoke; fetch always passes false.
     */
    public void doFetch(JSONObject params, IPrefetchResultListener listener, boolean ignorePrefetch) {
        if (!isInitialized()) {
            Logger.i("PrefetchManager", "try fetch but not init");
            ALog.i("PrefetchManager", "try fetch but not init");
            if (listener != null) {
                listener.onFailed(new RuntimeException("not init"));
            }
            return;
        }
        try {

            // A missing "method" becomes "", which fails the check below and reports " method not
            // support".
            String method = params.optString("method", "");
            Logger.d("PrefetchManager", "method: " + method + ", ignorePrefetch: " + ignorePrefetch);
            if (!isSupportedMethod(method)) {
                listener.onFailed(new RuntimeException(method + " method not support"));
                return;
            }
            // This writes into the caller's params object, so the flag stays set on it after the
            // call.
            params.put("needCommonParams", true);
            IPrefetchMethodStub methodStub = processor.createMethodStub(listener);
            if (ignorePrefetch) {
                methodStub.invokeForceFallback(params);
            } else {
                methodStub.invoke(params);
            }
        } catch (Exception e) {
            listener.onFailed(e);
        }
    }

    private boolean isSupportedMethod(String method) {
        // The match ignores case, so "GET" and "Post" pass, while "put" or "" fail.
        return "get".equalsIgnoreCase(method) || "post".equalsIgnoreCase(method);
    }

    private boolean isInitialized() {
        return null != processor;
    }

    public void handleMsg(Message msg) {

    }

    public String name() {
        // Returns the fully qualified class name as the identifier.
        return PrefetchManager.class.getName();
    }
}
