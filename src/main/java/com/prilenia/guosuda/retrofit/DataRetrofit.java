/*
 * Builds and caches one ApiService backed by OkHttp, Gson and RxJava 2. getService rebuilds it
 * only when the base URL system property has changed since the last build. An interceptor adds the
 * current user's token to every request made through the service.
 */
package com.prilenia.guosuda.retrofit;

import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.bean.UserBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shop API service. The base address is the "shop.baseUrl" setting (a system property),
 * by default the stub shop server on this machine.
 */
public class DataRetrofit {
    public static final String BASE_URL_SETTING = "shop.baseUrl";
    /**
     * Cached service, along with the URL it was built for.
     */
    private static ApiService service;
    private static String serviceUrl;

    /**
     * Synchronized so that concurrent first calls build a single service.
     */
    public static synchronized ApiService getService() {
        String baseUrl = System.getProperty(BASE_URL_SETTING, "http://localhost:8086/");
        if (service == null || !baseUrl.equals(serviceUrl)) {
            // The user is read on each request, not at build time, so a sign-in after the build
            // still sends the token.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                UserBean user = MyApp.getInstance().getUserInfo();
                // Signed-out requests go without the token header.
                if (user != null && user.token != null) {
                    request.header("token", user.token);
                }
                return chain.proceed(request.build());
            }).build();
            // A base URL that has a path must end in "/", or Retrofit's baseUrl throws.
            service = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ApiService.class);
            serviceUrl = baseUrl;
        }
        return service;
    }
}
