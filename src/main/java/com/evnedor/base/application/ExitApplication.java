package com.evnedor.base.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the opened activities so that exit() can close them all.
 */
public class ExitApplication {

    private static ExitApplication instance;
    private List<Activity> activityList = new LinkedList<Activity>();

    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Finishes every activity added so far.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
