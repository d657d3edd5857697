package com.jr.jrshop.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds and removes itself) so that exit() can close them all.
 */
public class ExitApplication {

    private static final ExitApplication instance = new ExitApplication();
    private final List<Activity> activities = new LinkedList<Activity>();

    public static ExitApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity a) {
        activities.add(a);
    }

    public void removeActivity(Activity a) {
        activities.remove(a);
    }

    public void exit() {
        for (Activity a : new LinkedList<Activity>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
