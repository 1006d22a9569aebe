package com.developer.lucky.modernbalda;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest. It keeps its context so that code without one, such as
 * MainFunctions.readfromasset, can reach the assets.
 */
public class BaldaApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
