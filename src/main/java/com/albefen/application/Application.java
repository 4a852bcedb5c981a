package com.albefen.application;

import com.arialyy.aria.core.Aria;

/**
 * The app's Application: keeps itself in {@link #instance} and sets up the download library.
 */
public class Application extends android.app.Application {
    public static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Aria.init(this);
    }
}
