/*
 * Plain mutable holder that takes no constructor arguments. Until a setter runs, statusCode is 0,
 * cached is false and the other fields are null.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import org.json.JSONObject;

import java.util.Map;

/**
 * A fetch's response as the prefetch service hands it on; cached tells whether it came from a prefetch.
 */
public class LuckyCatPrefetchHttpResponse {
    private String bodyString;
    private boolean cached;
    private JSONObject extra;
    /**
     * Response headers by name, with one value per name.
     */
    private Map<String, String> headerMap;
    private int statusCode;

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

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
