/*
 * Deletes a file or a whole directory tree by recursing depth-first, so each directory's children
 * are removed before the directory itself, which cannot be deleted while non-empty.
 */
package com.daldetro.sp2p.util;

import java.io.File;

/**
 * 文件操作工具
 */
public class FileUtil {

	/**
	 * 删除目录及其下的所有文件和子目录；path是文件时只删该文件
	 */
	public static void delectDirs(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles returns null when the directory cannot be read; the children are then
			// skipped and the delete of the directory below returns false without any report.
			if (children != null) {
				for (File child : children) {
					delectDirs(child.getPath());
				}
			}
		}
		file.delete();
	}
}
