/*
 * Callback that reports which tab TextView was clicked and its index.
 */
package com.daldetro.sp2p.activity.main.uiImpl;

import android.widget.TextView;

public interface MainTabImpl {
    void onTabSelected(TextView tv, int index);
}
