/*
 * Three call shapes for a prefetched request, each returning the raw body as a String. They are a
 * GET with query params, a POST with a field map, and a POST with a ready-made body. Headers and a
 * RequestContext travel with each call.
 */
package com.bytedance.ug.sdk.luckycat.container.prefetch;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.RequestContext;

import java.util.List;
import java.util.Map;

/**
 * The prefetch requests as a retrofit service. addCommonParams has no annotation, so the network
 * layer does not read it: the caller's URL already holds the common params.
 */
public interface IPrefetchNetworkApi {

    @GET
    Call<String> fetchGet(@Url String url, boolean addCommonParams, @HeaderList List<Header> headers,
                          @QueryMap Map<String, String> queryMap, @ExtraInfo RequestContext requestContext);

    @POST
    Call<String> fetchPost(@Url String url, boolean addCommonParams, @HeaderList List<Header> headers,
                           @FieldMap Map<String, String> fields, @ExtraInfo RequestContext requestContext);

    /**
     * The two fetchPost overloads differ only in the body: a field map, or a TypedOutput that
     * carries its own content.
     */
    @POST
    Call<String> fetchPost(@Url String url, boolean addCommonParams, @HeaderList List<Header> headers,
                           @Body TypedOutput body, @ExtraInfo RequestContext requestContext);
}
