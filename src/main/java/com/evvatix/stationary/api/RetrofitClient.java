package com.evvatix.stationary.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the API. The system property "api.base.url", when set, is used
 * instead of the address passed in (ApiUtils.BASE_URL), so the app can talk to a server on this
 * machine. Replies are delivered on the main thread, where the screens' callbacks touch their views.
 */
public class RetrofitClient {

    private static Retrofit retrofit = null;
    private static String retrofitUrl = null;

    /**
     * The instance is reused only while the address stays the same; a different address gets a
     * new one.
     */
    public static Retrofit getClient(String baseUrl) {
        String url = System.getProperty("api.base.url", baseUrl);
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            retrofitUrl = url;
        }
        return retrofit;
    }
}
