/*
 * Static state shared across the SDK: CGSdk writes the application, activity and user on start,
 * resume, destroy, login and logout, and other code reads them back.
 */
package com.caltanix.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The application, the activity in front and the logged-in user, as CGSdk follows them.
 */
public class ContextUtils {
    private static Application application;
    /**
     * Weak, so a recorded activity can still be collected; get then returns null, and
     * getActiveContext falls back to the application.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Null means no one is logged in, both before the first login and after logout.
     */
    private static User currentUser;

    public static class User {
        private final String uid;

        public User(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** The activity in front, else the application. */
    public static Context getActiveContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
