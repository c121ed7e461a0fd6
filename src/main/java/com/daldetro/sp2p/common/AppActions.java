/*
 * Shared intent action strings: an app exit action and the system download-complete broadcast
 * action.
 */
package com.daldetro.sp2p.common;

public class AppActions {
    public static final String ACTION_EXIT = "app.action.exit";
    public static final String ACTION_DOWNLOAD_MANAGER = "android.intent.action.DOWNLOAD_COMPLETE";
}
