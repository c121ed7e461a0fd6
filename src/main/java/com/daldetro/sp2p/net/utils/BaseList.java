/*
 * Holds a list that JsonManager.jsonToList fills through setList; getList returns null until then.
 */
package com.daldetro.sp2p.net.utils;

import java.util.List;

/**
 * JsonManager.jsonToList解析的列表
 */
public abstract class BaseList<T> {

	private List<T> list;

	/**
	 * @return 元素的完整类名，其简单类名是json中数组的key
	 */
	public abstract String getObjectType();

	public void setList(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}
}
