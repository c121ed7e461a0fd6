/*
 * Prints debug-only logcat messages under one shared tag, prefixing each with either a
 * caller-supplied tag or the calling class, method and source position. Every method checks
 * Constants.isDebug first, so nothing is written when it is false. Each method also catches any
 * Throwable, so logging never passes an error to its caller; such failures are reported through
 * d(String).
 */
package com.daldetro.sp2p.util;

import android.util.Log;

import com.daldetro.sp2p.common.Constants;

public class LogUtil {
    private static final String LOG_TAG_STRING = "xiaonuo_Android";

    public static void d(String TAG, String msg) {
        try {
            if (Constants.isDebug)
                Log.d(LOG_TAG_STRING, TAG + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }
    }

    public static void i(String TAG, String msg) {
        try {
            if (Constants.isDebug)
                Log.i(LOG_TAG_STRING, TAG + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }
    }

    public static void e(String TAG, String msg) {
        try {
            if (Constants.isDebug)
                Log.e(LOG_TAG_STRING, TAG + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }
    }

    public static void w(String TAG, String msg) {
        try {
            if (Constants.isDebug)
                Log.w(LOG_TAG_STRING, TAG + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }
    }

    public static void e(Exception ex) {
        try {
            if (Constants.isDebug)
                ex.printStackTrace();
        } catch (Throwable exception) {
            d(exception.getMessage());
        }
    }

    /**
     * The prefix comes from getTopStackInfo, which depends on being called directly from this
     * method or from e(String).
     */
    public static void d(String msg) {
        try {
            if (Constants.isDebug)
                Log.d(LOG_TAG_STRING, getTopStackInfo() + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }
    }

    public static void e(String msg) {
        try {
            if (Constants.isDebug)
                Log.e(LOG_TAG_STRING, getTopStackInfo() + " : " + msg);
        } catch (Throwable ex) {
            d(ex.getMessage());
        }

    }

    private static String getTopStackInfo() {
        // The fixed index 4 assumes the call chain of stack capture, this helper, then d(String)
        // or e(String); calling it from any other depth names the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String stackTrace = caller.toString();
        stackTrace = stackTrace.substring(stackTrace.lastIndexOf('('), stackTrace.length());
        String tag = "%s.%s%s";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        // For com.a.Foo.bar at Foo.java:12 the element reads "com.a.Foo.bar(Foo.java:12)", which
        // gives "Foo.bar(Foo.java:12)".
        tag = String.format(tag, callerClazzName, caller.getMethodName(), stackTrace);
        return tag;
    }
}
