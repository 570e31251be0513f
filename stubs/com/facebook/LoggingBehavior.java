// Stand-in for the Facebook SDK (ad measurement, not served): the logging behaviour that the app turns on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
