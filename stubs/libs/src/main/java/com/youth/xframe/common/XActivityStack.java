/* Stand-in for XFrame's XActivityStack (com.youth.xframe.common), which no registry serves: only the members this app calls. */
package com.youth.xframe.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the app's live activities, oldest first. The base activities add themselves in onCreate
 * and call finishActivity() from their own onDestroy.
 */
public class XActivityStack {

    private static final XActivityStack INSTANCE = new XActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private XActivityStack() {
    }

    public static XActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Drops the activities that are destroyed or finishing, as the one calling this from its
     * onDestroy is. A live activity is left alone, so a screen that finishes after starting the
     * next one does not take the next one down with it.
     */
    public void finishActivity() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isDestroyed() || activity.isFinishing()) {
                it.remove();
            }
        }
    }

    /** Finishes every tracked activity, newest first, and empties the stack. */
    public void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            Activity activity = all.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
