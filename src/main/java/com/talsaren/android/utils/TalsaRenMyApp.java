/*
 * Exposes the running Application as a static instance; getContext returns null until onCreate has
 * run.
 */
package com.talsaren.android.utils;

import android.app.Application;

public class TalsaRenMyApp extends Application {
    public TalsaRenMyApp() {
    }
    private static TalsaRenMyApp instance ;
    public static TalsaRenMyApp getContext(){
        return instance;
    }
   @Override
    public void onCreate() {
        super.onCreate();
       // Set after super.onCreate so the instance is published only once the base class has
       // started.
       instance = this;
    }
}
