/*
 * Wraps one private SharedPreferences file opened in the constructor. Every put method opens a
 * fresh editor and commits it at once, so each write is stored before the call returns; to write
 * several values in one go, use getSpEditor and commit once.
 */
package com.daldetro.sp2p.util.preferutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个SharedPreferences文件的读写
 */
public class PreferenceUtils {
	private SharedPreferences sp;

	/**
	 * @param fileName
	 *            偏好设置的文件名
	 */
	public PreferenceUtils(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/**
	 * 取得编辑器，改完后由调用者commit
	 */
	public SharedPreferences.Editor getSpEditor() {
		// Each call returns a new editor; changes made on it are lost unless commit or apply is
		// called.
		return sp.edit();
	}

	/**
	 * 清空名为fileName的偏好设置文件中的所有数据
	 */
	public static void clearPre(Context context, String fileName) {
		// Static so a file can be wiped without an instance; clear removes every key in that file.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
