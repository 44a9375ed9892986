package com.nortaro.allroyalcardsfreegiftcardgenerator;

import android.app.Application;

/**
 * The application; keeps the running instance for the screens that ask for it.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getmInstance() {
        return mInstance;
    }
}
