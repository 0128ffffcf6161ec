/*
 * Process-wide list of open activities, kept by callers through addActivity and removeActivity,
 * with the newest at the end. It can finish every activity, or only those opened after the newest
 * MainActivity.
 */
package com.prilenia.guosuda.utils;

import android.app.Activity;

import com.prilenia.guosuda.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, oldest first.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public int size() {
        return activityStack.size();
    }

    public void finishAllActivity() {
        // Iterates over a copy, so the list can change while the activities finish without
        // breaking the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * Finishes every activity above MainActivity, so that it comes to the front.
     */
    public void finishAllActivityTop() {
        // Walks from the newest activity and stops at the first MainActivity. [Main, List, Detail]
        // finishes Detail and List. With no MainActivity in the list, every activity is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof MainActivity) {
                break;
            }
            activity.finish();
            activityStack.remove(i);
        }
    }
}
