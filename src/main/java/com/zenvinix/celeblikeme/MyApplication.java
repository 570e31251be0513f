/*
 * Initialises the Facebook SDK with app-event debug logging at process start and keeps a static
 * reference to itself for activities.
 */
package com.zenvinix.celeblikeme;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import android.app.Application;

public class MyApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        instance = this;
    }

    private static MyApplication instance;
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // One static slot, so each call replaces the previous listener; whichever activity resumed
        // last receives callbacks.
        ConnectivityReceiver.connectivityListener = listener;
    }
}
