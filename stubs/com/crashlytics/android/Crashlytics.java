package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit, which no registry serves: crash reporting is not rebuilt.
 */
public class Crashlytics {
}
