/*
 * Calls delete on each entry directly inside the app's shared_prefs folder under
 * /data/data/<package>. Subfolders are not descended into, and nothing happens if the folder is
 * missing.
 */
package com.daldetro.sp2p.util;

import android.content.Context;

import java.io.File;

/**
 * 清空临时的数据
 * 
 */
public class ClearUtils {
	static String path = "/data/data";
	
	/**
	 * 清空SharePreferences
	 */
	public static void clearSpData(Context context){
		String appPath = path + "/" + DeviceUtil.getPackageName(context);
		File fileSp = new File(appPath+"/shared_prefs");
		if (fileSp.exists()){
			File[] files = fileSp.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

}
