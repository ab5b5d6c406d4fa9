// Stand-in for the prefetch library's INetworkExecutor: the host's network, and the response type the library uses.
package com.bytedance.ies.tools.prefetch;

import org.json.JSONObject;

import java.util.Map;

/** The library sends through the forms with useCommonParams and execConfig ("timeout" in ms). */
public interface INetworkExecutor {
    void get(String url, Map<String, String> header, Callback callback);

    void get(String url, Map<String, String> header, boolean useCommonParams, Map<String, String> execConfig, Callback callback);

    void post(String url, Map<String, String> header, String contentType, JSONObject body, Callback callback);

    void post(String url, Map<String, String> header, String contentType, JSONObject body, boolean useCommonParams,
              Map<String, String> execConfig, Callback callback);

    interface Callback {
        void onRequestSucceed(HttpResponse response);

        void onRequestFailed(Throwable throwable);
    }

    class HttpResponse {
        private int statusCode;
        private Map<String, String> headerMap;
        private String bodyString;
        private boolean cached;
        private JSONObject extra;

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public Map<String, String> getHeaderMap() {
            return headerMap;
        }

        public void setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
        }

        public String getBodyString() {
            return bodyString;
        }

        public void setBodyString(String bodyString) {
            this.bodyString = bodyString;
        }

        public boolean getCached() {
            return cached;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        public JSONObject getExtra() {
            return extra;
        }

        public void setExtra(JSONObject extra) {
            this.extra = extra;
        }
    }
}
