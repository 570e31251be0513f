/*
 * Base for every service call. A subclass supplies createCall to pick the endpoint, and execute
 * runs it asynchronously with Retrofit's enqueue. A successful reply goes to the shared
 * ResultCallback with a tag, which is the simple class name of the request body, so one callback
 * can tell the replies apart. Transport failures and non-2xx replies go to onError instead.
 * setCallback must be called before execute, because every path calls the callback without a null
 * check.
 */
package com.zenvinix.celeblikeme;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.util.Log;

public abstract class ApiRequest<T> {

    private ResultCallback<JsonObject, String> callback;

    public void setCallback(ResultCallback<JsonObject, String> callback) {
        this.callback = callback;
    }

    public void execute(final T body) {
        Call<JsonObject> call = createCall(ApiClient.getApi(), body);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The tag comes from the body's runtime class, so a RecognizeResultBody reply is
                // tagged "RecognizeResultBody".
                handleResponse(response, body.getClass().getSimpleName());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // t.getMessage() can be null, and onError receives it unchanged.
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * If reading the error body throws, the exception is logged and onError gets the reply's message.
     */
    private void handleResponse(Response<JsonObject> response, String tag) {
        if (response.isSuccessful()) {
            callback.onResponse(response.body(), tag);
        } else {
            try {
                Log.i("ApiRequest", response.message());
                callback.onError(response.errorBody().string());
            } catch (Exception e) {

                Log.i("ApiRequest", e.getMessage());
                callback.onError(response.message());
            }

        }
    }

    protected abstract Call<JsonObject> createCall(CelebApi api, T body);

}
