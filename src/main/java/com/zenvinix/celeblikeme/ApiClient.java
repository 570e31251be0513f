/*
 * Lazily builds one Retrofit CelebApi proxy that parses replies with Gson and caches it in a
 * static field. Because getApi is synchronized, concurrent first calls still build the proxy only
 * once, and every later call returns that same instance.
 */
package com.zenvinix.celeblikeme;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the face API client once, at the base URL of the face_api_base_url setting.
 */
public class ApiClient {

    private static CelebApi api;

    public static synchronized CelebApi getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.face_api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(CelebApi.class);
        }
        return api;
    }
}
