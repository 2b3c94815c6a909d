/*
 * Writes every SDK message at info level under one tag, which UcFacadeTest reads back.
 */
package com.android.common;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
