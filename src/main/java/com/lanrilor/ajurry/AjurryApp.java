package com.lanrilor.ajurry;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

/**
 * The application: it keeps itself in CURRENT for the classes that need a Context without being
 * handed one, and opens the local store that LocalData reads and writes.
 */
public class AjurryApp extends Application {
    public static AjurryApp CURRENT;

    @Override
    public void onCreate() {
        super.onCreate();
        CURRENT = this;
        ActiveAndroid.initialize(this);
    }
}
