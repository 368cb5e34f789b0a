/* Stand-in for SwipeBackLayout's SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves: only the members this app calls. */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a swipe that starts at the tracked edge of the activity's window into finish(). It does
 * not wrap the activity's views: SwipeBackActivity hands it every touch first, and while a swipe
 * is on it slides the content view along with the finger. A release past a third of the width
 * finishes the activity; an earlier one slides the content back.
 */
public class SwipeBackLayout {

    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private boolean tracking;
    private boolean dragging;
    private float startX;

    public SwipeBackLayout(Activity activity) {
        this.activity = activity;
        edgeSize = (int) (EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
        if (!enable) {
            reset();
        }
    }

    /**
     * Called with each touch of the activity before its views get it. Returns true when the touch
     * belongs to a swipe and must not reach the views.
     */
    public boolean onTouch(MotionEvent ev) {
        View content = activity.findViewById(android.R.id.content);
        if (!enabled || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() <= edgeSize;
                dragging = false;
                startX = ev.getRawX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getRawX() - startX;
                if (!dragging && dx > touchSlop) {
                    dragging = true;
                    // The views saw the start of this touch: tell them it is over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    activity.getWindow().superDispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0f, dx));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                if (dragging) {
                    float moved = ev.getRawX() - startX;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved > content.getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.animate().translationX(0f).setDuration(150).start();
                    }
                }
                tracking = false;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }

    private void reset() {
        tracking = false;
        dragging = false;
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setTranslationX(0f);
        }
    }
}
