package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

/**
 * The application class named in the manifest: it starts the SDK launch (pay config, channel
 * class) once per process, before any activity runs.
 */
public class LaunchApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LaunchManager.beginLaunch(this);
    }
}
