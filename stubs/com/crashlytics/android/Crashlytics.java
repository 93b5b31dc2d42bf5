// Stand-in for com.crashlytics.android.Crashlytics (Fabric crash reporting kit; not served). It
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
