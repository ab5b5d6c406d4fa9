// Stand-in for the network layer's generic service interface: downloads a file as a stream.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.Map;

public interface INetworkApi {
    /** addCommonParams and maxLength (-1: no limit) are taken and not used here. */
    @GET
    Call<TypedInput> downloadFile(boolean addCommonParams, int maxLength, @Url String url, @QueryMap Map<String, String> queryMap);
}
