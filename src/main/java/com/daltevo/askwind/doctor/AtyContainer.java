/*
 * Keeps one process-wide list of activities: addActivity prunes dead entries and appends, and
 * finishAllActivity finishes every live entry and then empties the list.
 */
package com.daltevo.askwind.doctor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activities registered here are finished together, e.g. before the app restarts under another
 * identity.
 */
public class AtyContainer {

    private static final AtyContainer INSTANCE = new AtyContainer();
    private final List<Activity> activities = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Pruning null, finishing or destroyed entries on each add stops the list from growing
        // with activities that are already gone; the same activity added twice is stored twice.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity existing = it.next();
            if (existing == null || existing.isFinishing() || existing.isDestroyed()) {
                it.remove();
            }
        }
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
