// Stand-in for the Facebook SDK (ad measurement, not served): its set-up calls are only logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.i("FacebookSdk", "debug " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("FacebookSdk", "logging " + behavior);
    }
}
