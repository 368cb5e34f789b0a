package com.privaren.znl.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;

/** A step the seedling and service tests share (the others are in Screens). */
public final class Steps {

    private Steps() {
    }

    /** The last request to start the screen for a result (the list of them is shared by all activities). */
    public static Intent request(Activity from, Class<?> screen) {
        Intent request = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent().getClassName().equals(screen.getName())) request = started.intent;
        }
        return request;
    }
}
