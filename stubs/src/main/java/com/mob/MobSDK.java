/*
 * Stand-in for the share SDK's com.mob.MobSDK, with only the members the game calls. Like the
 * SDK, it needs no init call: its context is the running application.
 */
package com.mob;

import android.app.ActivityThread;
import android.content.Context;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
