/*
 * Provides one lazily created, process-wide AppDataMan instance.
 */
package com.tormevex.appupdate;

import com.tormevex.base.http.SuperDataMan;

public class AppDataMan extends SuperDataMan{
    private static AppDataMan appDataMan;
    private AppDataMan() {}

    public static AppDataMan getAppDataMan() {
        // Locking on the class object means threads racing on the first call still create only one
        // instance.
        synchronized (AppDataMan.class) {
            if (null == appDataMan) {
                appDataMan = new AppDataMan();
            }
            return appDataMan;
        }
    }
}
