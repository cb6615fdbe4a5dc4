package com.syrovex.soundboard.helper;

import android.util.Log;

import com.google.gson.GsonBuilder;

/**
 * Readable dumps of objects for the log.
 */
public class DebuggingHelper {
    private static final String TAG = DebuggingHelper.class.getSimpleName();

    public static String getDumpObjectString(Object object) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(object);
    }

    public static void dumpObject(Object object) {
        Log.d(TAG, getDumpObjectString(object));
    }
}
