/*
 * Stand-in for Fabric, which no registry serves: the crash and analytics kits it starts are not
 * rebuilt, so starting them does nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
