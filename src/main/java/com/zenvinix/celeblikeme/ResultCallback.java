/*
 * Two-method callback: onResponse receives a reply with its tag, and onError receives the error.
 */
package com.zenvinix.celeblikeme;

public interface ResultCallback<T, P> {

    public void onResponse(T response, String tag);

    public void onError(P errorMessage);
}
