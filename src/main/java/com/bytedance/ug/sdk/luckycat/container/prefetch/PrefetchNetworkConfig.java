/*
 * Adapts the prefetch library's INetworkExecutor to the ttnet Retrofit stack. The get and post
 * variants that take useCommonParams and execConfig first rewrite the host with
 * UrlUtils.replaceBoeHost. They then create an IPrefetchNetworkApi service for that URL, append
 * common params and convert headers to Retrofit Header objects. Each request gets an optional
 * RequestContext carrying a timeout, and is enqueued asynchronously. buildInnerCallback converts
 * the Retrofit result into the library's HttpResponse or failure callback.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import android.text.TextUtils;

import com.bytedance.ies.tools.prefetch.INetworkExecutor;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatConfigManager;
import com.bytedance.ug.sdk.luckycat.impl.utils.UrlUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefetchNetworkConfig implements INetworkExecutor {

    /**
     * Key in execConfig whose value, in the same units RequestContext uses, becomes the connect,
     * read and write timeout.
     */
    private static final String PARAM_TIMEOUT = "timeout";
    private static final String PARAM_REQUEST_TYPE = "requestType";

    // 请求参数RequestType
    private static final String REQUEST_TYPE_RAW = "raw";
    private static final String REQUEST_TYPE_JSON = "json";

    /**
     * post picks the body encoding by checking whether the content type contains one of these
     * strings.
     */
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    private static final String SUB_TAG = "PrefetchNetworkConfig#";
    private static final String TAG = "PrefetchNetworkConfig";

    @Override
    public void get(String url, Map<String, String> header, INetworkExecutor.Callback callback) {

    }

    /**
     * The host is rewritten before the service is created, so the service and the common-params
     * URL both use the rewritten host. A GET sends a null body.
     */
    public void get(String url, Map<String, String> header, boolean useCommonParams, Map<String, String> execConfig, INetworkExecutor.Callback callback) {
        url = UrlUtils.replaceBoeHost(url);
        com.bytedance.retrofit2.Callback<String> retrofitCallback = buildInnerCallback(callback);
        IPrefetchNetworkApi service = RetrofitUtils.createSsService(url, IPrefetchNetworkApi.class);
        service.fetchGet(addCommonParams(url), useCommonParams, mapToHeader(header), null, buildRequestContext(execConfig)).enqueue(retrofitCallback);
    }

    /**
     * Returns null unless execConfig holds a positive numeric timeout. For example, "3000" sets
     * all three timeouts to 3000. A value of "abc", or a missing key (Long.parseLong(null) also
     * throws NumberFormatException), is logged and leaves timeout at -1, so null is returned.
     */
    private RequestContext buildRequestContext(Map<String, String> execConfig) {
        RequestContext requestContext = null;
        if (execConfig != null) {
            long timeout = -1L;
            try {
                timeout = Long.parseLong(execConfig.get(PARAM_TIMEOUT));
            } catch (NumberFormatException e) {
                Logger.e(TAG, SUB_TAG + e.getMessage(), e);
            }
            if (timeout > 0) {
                requestContext = new RequestContext();
                requestContext.timeout_connect = timeout;
                requestContext.timeout_read = timeout;
                requestContext.timeout_write = timeout;
            }
        }
        return requestContext;
    }

    /**
     * header must not be null, because entrySet is called on it directly.
     */
    private List<Header> mapToHeader(Map<String, String> header) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, String> entry : header.entrySet()) {
            headers.add(new Header(entry.getKey(), entry.getValue()));
        }
        return headers;
    }

    /**
     * If a response repeats a header name, the later value overwrites the earlier one, so only the
     * last value is kept.
     */
    private Map<String, String> headerToMap(List<Header> headers) {
        Map<String, String> map = new HashMap<>();
        for (Header header : headers) {
            map.put(header.getName(), header.getValue());
        }
        return map;
    }

    /**
     * 需要将com.bytedance.retrofit2的调用结果转为预取库的结果
     *
     * @param callback 预取库的callback，可能为空
     * @return com.bytedance.retrofit2.Callback<String>
     */
    private com.bytedance.retrofit2.Callback<String> buildInnerCallback(INetworkExecutor.Callback callback) {

        return new com.bytedance.retrofit2.Callback<String>() {

            @Override
            public void onResponse(Call<String> call, SsResponse<String> response) {
                // With a null callback the response is discarded without any processing.
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    // A null response is still reported as success, with an HttpResponse whose
                    // fields are left unset.
                    if (response != null) {
                        httpResponse.setStatusCode(response.code());
                        httpResponse.setHeaderMap(headerToMap(response.headers()));
                        // A null or empty body is normalised to "", so the library never receives
                        // a null body from a non-null response.
                        if (!TextUtils.isEmpty(response.body())) {
                            httpResponse.setBodyString(response.body());
                        } else {
                            httpResponse.setBodyString("");
                        }
                    }
                    callback.onRequestSucceed(httpResponse);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onRequestFailed(t);
                }
            }
        };
    }

    /**
     * A TreeMap sorts the form fields by key. For example, {"b":1,"a":"x"} becomes {a=x, b=1},
     * because getString coerces the number to text. A key whose getString throws is stored with a
     * null value, and null params yield an empty map.
     */
    private SortedMap<String, String> jsonObjectToSortedMap(JSONObject params) {
        TreeMap<String, String> map = new TreeMap<>();
        if (params != null) {
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = null;
                try {
                    value = params.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                map.put(key, value);
            }
        }
        return map;
    }

    @Override
    public void post(String url, Map<String, String> header, String contentType, JSONObject body, INetworkExecutor.Callback callback) {

    }

    @Override
    public void post(String url, Map<String, String> header, String contentType, JSONObject body, boolean useCommonParams, Map<String, String> execConfig, INetworkExecutor.Callback callback) {
        // Uses the same host rewrite and service creation as get, so both methods resolve URLs the
        // same way.
        url = UrlUtils.replaceBoeHost(url);

        com.bytedance.retrofit2.Callback<String> retrofitCallback = buildInnerCallback(callback);
        IPrefetchNetworkApi service = RetrofitUtils.createSsService(url, IPrefetchNetworkApi.class);
        // The form check runs first, so a type containing both strings is sent as a form. A type
        // containing neither sends nothing and never calls the callback. contentType must not be
        // null.
        if (contentType.contains(CONTENT_TYPE_FORM)) {  // 添加Map<String,String>类型body，使用FORM
            service.fetchPost(addCommonParams(url), useCommonParams, mapToHeader(header), jsonObjectToSortedMap(body), buildRequestContext(execConfig))
                    .enqueue(retrofitCallback);
        } else if (contentType.contains(CONTENT_TYPE_JSON)) {  // 使用json body
            // The JSON object is serialised with the platform default charset and sent as raw
            // bytes tagged with the caller's content type. body must not be null here.
            service.fetchPost(addCommonParams(url), useCommonParams, mapToHeader(header), new TypedByteArray(contentType, body.toString().getBytes(), new String[0]), buildRequestContext(execConfig))
                    .enqueue(retrofitCallback);
        }
    }

    /**
     * Delegates to LuckyCatConfigManager, which returns the URL with common query parameters
     * appended.
     */
    public String addCommonParams(String url) {
        return LuckyCatConfigManager.getInstance().addCommonParams(url, true);
    }
}
