/*
 * Keeps the game's activity in a static field for SDK code that holds no reference to it, and
 * posts work to the main thread.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The game's activity, as the SDK's start hands it on, and the main thread.
 */
public class SdkEnv {
    private static Activity activity;

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Needs setActivity first; until then the field is null and this throws NullPointerException.
     */
    public static Context context() {
        return activity.getApplicationContext();
    }

    /**
     * Queues the runnable to run later on the main thread, never inline, even when called from
     * that thread.
     */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
