package com.vallatec.kwan.retrofit;

import android.content.Context;
import android.content.Intent;

import com.vallatec.kwan.HttpConfig;
import com.vallatec.lianyin.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RequestInterface. Every call site asks for it inline, so one OkHttp client is shared
 * and one interface is kept per base URL.
 */
public class APIRequest {

    private static OkHttpClient okHttpClient;
    //按 baseUrl 缓存
    private static final Map<String, RequestInterface> interfaces = new HashMap<>();

    /**
     * The interface on the server of the current environment (HttpConfig.getBaseUrl()).
     */
    public static RequestInterface getRequestInterface() {
        return getRequestInterface(HttpConfig.getBaseUrl(), 0);
    }

    /**
     * An interface on baseUrl. flag 0, the only value callers pass, is the usual Gson + RxJava2
     * setup over the shared client.
     */
    public static synchronized RequestInterface getRequestInterface(String baseUrl, int flag) {
        RequestInterface requestInterface = interfaces.get(baseUrl);
        if (requestInterface != null) {
            return requestInterface;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        requestInterface = retrofit.create(RequestInterface.class);
        interfaces.put(baseUrl, requestInterface);
        return requestInterface;
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        // Token 失效，通知 MainActivity 刷新 token。不带 token 的请求（登录、refresh_token
                        // 本身）的 401 由调用方处理
                        if (response.code() == 401 && chain.request().header("Authorization") != null) {
                            sendLoginOut();
                        }
                        return response;
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * MainActivity's TokenBroadcast reads only the action, so no extras are sent. The receiver is
     * not exported, so the broadcast is limited to this package.
     */
    private static void sendLoginOut() {
        Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        context.sendBroadcast(new Intent("LOGINT_OUT").setPackage(context.getPackageName()));
    }
}
