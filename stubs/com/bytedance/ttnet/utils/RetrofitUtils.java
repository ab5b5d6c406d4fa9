// Stand-in for the network layer's RetrofitUtils: makes a service from an annotated interface, each call an HTTP request.
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.SsHttpCall;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.ttnet.http.RequestContext;

import android.net.Uri;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RetrofitUtils {
    /**
     * The @Url argument is resolved against baseUrl. Parameters without one of the annotations the
     * stand-in reads are ignored. A Call<TypedInput> gets the raw bytes, any other Call a String.
     */
    @SuppressWarnings("unchecked")
    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(baseUrl, args);
            }
            return buildCall(baseUrl, method, args == null ? new Object[0] : args);
        });
    }

    @SuppressWarnings("unchecked")
    private static SsHttpCall<Object> buildCall(String baseUrl, Method method, Object[] args) throws Exception {
        String url = baseUrl;
        List<Header> headers = null;
        TypedOutput body = null;
        long timeout = 0;
        Map<String, ?> query = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                Object arg = args[i];
                if (a instanceof Url && arg != null) {
                    url = new URL(new URL(baseUrl), (String) arg).toString();
                } else if (a instanceof QueryMap) {
                    query = (Map<String, ?>) arg;
                } else if (a instanceof HeaderList) {
                    headers = (List<Header>) arg;
                } else if (a instanceof Body) {
                    body = (TypedOutput) arg;
                } else if (a instanceof FieldMap && arg != null) {
                    FormUrlEncodedTypedOutput form = new FormUrlEncodedTypedOutput();
                    for (Map.Entry<String, ?> e : ((Map<String, ?>) arg).entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            form.addField(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                    body = form;
                } else if (a instanceof ExtraInfo && arg instanceof RequestContext) {
                    timeout = Math.max(((RequestContext) arg).timeout_connect, ((RequestContext) arg).timeout_read);
                }
            }
        }
        if (query != null && !query.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, ?> e : query.entrySet()) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            url = builder.build().toString();
        }
        Type returned = method.getGenericReturnType();
        boolean stream = returned instanceof ParameterizedType
                && ((ParameterizedType) returned).getActualTypeArguments()[0] == TypedInput.class;
        String verb = method.isAnnotationPresent(POST.class) ? "POST" : "GET";
        return new SsHttpCall<>(verb, url, headers, body, timeout, stream);
    }
}
