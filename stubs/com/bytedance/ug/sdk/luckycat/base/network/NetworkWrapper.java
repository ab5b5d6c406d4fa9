// Stand-in for the LuckyCat SDK's NetworkWrapper: blocking GET and POST requests over the network layer (HttpURLConnection).
package com.bytedance.ug.sdk.luckycat.base.network;

import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Each call runs on the calling thread and throws the network layer's exceptions. */
public class NetworkWrapper {

    public static SsResponse<String> executeGeckoGet(String url, List<Header> headers) throws Exception {
        return new SsHttpCall<String>("GET", url, headers, null, 0, false).execute();
    }

    /** Sends the params as a form-encoded body. */
    public static SsResponse<String> executeGeckoPost(String url, Map<String, String> params) throws Exception {
        FormUrlEncodedTypedOutput form = new FormUrlEncodedTypedOutput();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.addField(entry.getKey(), entry.getValue());
            }
        }
        return executePost(url, form, null);
    }

    /** Sends the string as a JSON body. */
    public static SsResponse<String> executeGeckoPost(String url, String json) throws Exception {
        return executePost(url, new TypedByteArray("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)), null);
    }

    public static SsResponse<String> executePost(String url, TypedOutput body, List<Header> headers) throws Exception {
        return new SsHttpCall<String>("POST", url, headers, body, 0, false).execute();
    }
}
