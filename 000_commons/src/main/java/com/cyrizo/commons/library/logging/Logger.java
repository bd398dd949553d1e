package com.cyrizo.commons.library.logging;

import android.util.Log;

/**
 * The SDK's log: every line goes to logcat under "Cyrizo", or "Cyrizo.<tag>" for a tagged logger.
 */
public class Logger {
    private static final String TAG = "Cyrizo";

    private Logger() {
    }

    /** A logger whose lines carry the given tag. */
    public static Tagged setTag(String tag) {
        return new Tagged(TAG + "." + tag);
    }

    /** A logger whose lines carry the given tag. */
    public static Tagged appendTag(String tag) {
        return setTag(tag);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void exception(String where, Throwable throwable) {
        Log.e(TAG, where, throwable);
    }

    /** A logger with its own tag. */
    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void d(String message) {
            Log.d(tag, message);
        }

        public void i(String message) {
            Log.i(tag, message);
        }

        public void e(String message) {
            Log.e(tag, message);
        }

        public void exception(String where, Throwable throwable) {
            Log.e(tag, where, throwable);
        }
    }
}
