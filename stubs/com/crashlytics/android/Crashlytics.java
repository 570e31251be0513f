// Stand-in for Crashlytics (a crash reporting service, not served): the kit that Fabric.with takes.
package com.crashlytics.android;

public class Crashlytics {
}
