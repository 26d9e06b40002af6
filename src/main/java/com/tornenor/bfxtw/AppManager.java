/*
 * Collects activities in one shared stack as they register through addActivity, then closes them
 * in bulk: either all of them, or only the login screens.
 */
package com.tornenor.bfxtw;

import android.app.Activity;

import com.tornenor.bfxtw.ui.activities.LoginActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the activities that add themselves, so that a login can close them.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        // Finishes each entry and then clears the stack, so a later call starts from empty.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }

    public void finishAllLoginActivity() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity instanceof LoginActivity) {
                activity.finish();
                // Removing through the iterator keeps the loop valid; removing from the stack
                // inside a for-each would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
