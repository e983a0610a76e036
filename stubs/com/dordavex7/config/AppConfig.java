// Stand-in for the platform's own account/pay SDK (com.dordavex7), which can't be had here.
package com.dordavex7.config;

import android.content.Context;

public class AppConfig {
    // The game's keys for the platform's own SDK, set by the game before init.
    public static int appId;
    public static String appKey;

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
