package com.zenvinix.celeblikeme;

import android.util.Log;

/**
 * Replies are tagged with the body's simple class name, which FaceResponseHandler routes on, so
 * renaming a body class changes routing.
 */
public abstract class ApiRequest<T> {

    private ResultCallback<com.c.a.m, String> callback;

    public void setCallback(ResultCallback<com.c.a.m, String> callback) {
        this.callback = callback;
    }

    /**
     * setCallback must run first, or both outcomes throw NullPointerException.
     */
    public void execute(final T body) {
        f.b_2<com.c.a.m> call = createCall(ApiClient.getApi(), body);
        call.a(new f.d_2<com.c.a.m>() {

            @Override
            public void a(f.b_2<com.c.a.m> call, f.l<com.c.a.m> response) {
                handleResponse(response, body.getClass().getSimpleName());
            }

            @Override
            public void a(f.b_2<com.c.a.m> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * If reading the error body throws, the exception is only logged and no callback fires.
     */
    private void handleResponse(f.l<com.c.a.m> response, String tag) {
        if (response.b()) {
            callback.onResponse(response.c(), tag);
        } else {
            try {
                Log.i("adfadsf", response.a());
                callback.onError(response.d().g());
            } catch (Exception e) {

                Log.i("adfafsadf", e.getMessage());
            }

        }
    }

    protected abstract f.b_2<com.c.a.m> createCall(CelebApi api, T body);

}
