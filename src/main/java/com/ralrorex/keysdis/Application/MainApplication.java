/*
 * Sets up app-wide state once at startup. It forces the light theme, then initializes OneSignal
 * push with this context and the app id. It also unsubscribes the device when notifications are
 * disabled, keeps location unshared and asks the user for push permission.
 */
package com.ralrorex.keysdis.Application;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

public class MainApplication extends MultiDexApplication {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
//------------------Notification Code----------

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        OneSignal.setLocationShared(false);

        OneSignal.promptForPushNotifications();

    }
}
