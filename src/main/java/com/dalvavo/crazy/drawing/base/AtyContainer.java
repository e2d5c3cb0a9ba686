/*
 * Keeps one process-wide list of activities behind an eagerly created singleton. Callers add an
 * activity and later remove it, and nothing in this class reads the list.
 */
package com.dalvavo.crazy.drawing.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of open activities.
 */
public class AtyContainer {
    private static final AtyContainer instance = new AtyContainer();
    private final List<Activity> activities = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first equal entry; an activity that was never added leaves the list
        // unchanged.
        activities.remove(activity);
    }
}
