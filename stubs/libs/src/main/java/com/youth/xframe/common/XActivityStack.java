/* Stand-in for XFrame's XActivityStack (com.youth.xframe.common), which no registry serves: only the members this app calls. */
package com.youth.xframe.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the app's live activities, oldest first. The base activities add themselves in onCreate
 * and call finishActivity(this) from their own onDestroy.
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

    /** Takes the activity out of the stack and finishes it unless it is finishing already. */
    public void finishActivity(Activity activity) {
        if (activity != null && activities.remove(activity) && !activity.isFinishing()) {
            activity.finish();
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
