package com.zenvinix.celeblikeme;

import android.app.Application;

/**
 * Holds the process-wide instance. getInstance returns null until onCreate has run.
 */
public class MyApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
        super.onCreate();
        com.facebook.j.a(this.getApplicationContext());
        com.facebook.a.g.a(this);
        com.facebook.j.a(true);
        com.facebook.j.a(com.facebook.s.APP_EVENTS);
        instance = this;
    }

    private static MyApplication instance;
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Replaces the single static listener that ConnectivityReceiver keeps.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }
}
