/*
 * Stand-in for the Crashlytics kit, which no registry serves: crash reporting is not rebuilt.
 */
package com.crashlytics.android;

public class Crashlytics {
}
