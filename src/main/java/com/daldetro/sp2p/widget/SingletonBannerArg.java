/*
 * Keeps one shared Runnable, created lazily under the class lock, whose run forwards to a
 * swappable RunCallback, next to a static Handler slot.
 */
package com.daldetro.sp2p.widget;

import android.os.Handler;

/**
 * 首页banner轮播类
 */
public class SingletonBannerArg implements Runnable{	
	private static SingletonBannerArg singletonBannerArg = null;     
	private static Handler handler = null;  
	private RunCallback runCallback;
	private SingletonBannerArg() {    
	}    
	public static synchronized SingletonBannerArg getInstance() {    
			if(singletonBannerArg == null){        
				singletonBannerArg = new SingletonBannerArg();      
			} 
		return singletonBannerArg;    
	}    

	public interface RunCallback{
		void run();
	}

	public void run() { 
		// Holds the instance lock while the callback runs; with a null callback, run does nothing.
		synchronized (this) { 
			
			if(runCallback != null){
				runCallback.run();
			}
		} 
	}
	public void setRunCallback(RunCallback runCallback){
		this.runCallback = runCallback;
	}
	public static Handler getHandler() {
		return handler;
	}
	public static void setHandler(Handler handler) {
		SingletonBannerArg.handler = handler;
	}

}
