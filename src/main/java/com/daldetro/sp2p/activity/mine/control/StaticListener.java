/*
 * Gives item-click listeners a shared one-second throttle that subclasses query before acting.
 */
package com.daldetro.sp2p.activity.mine.control;

import android.widget.AdapterView;

public abstract class StaticListener implements AdapterView.OnItemClickListener{
	
	 /**上次点击的时间*/
    private static long lastTimeMillis;
    /** 可以再次点击的时间间隔*/
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * The timestamp is static and shared by all subclasses; after a pass at 5000 ms, every call up
     * to 6000 ms inclusive returns false.
     */
    protected boolean isTimeEnabled(){
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis-lastTimeMillis>MIN_CLICK_INTERVAL){
            lastTimeMillis = currentTimeMillis;
            return true;
        }else{
            return false;
        }
    }

}
