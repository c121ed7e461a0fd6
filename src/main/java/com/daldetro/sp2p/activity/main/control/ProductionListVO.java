/*
 * A serializable pair of a project number and its title.
 */
package com.daldetro.sp2p.activity.main.control;

import java.io.Serializable;

public class ProductionListVO implements Serializable{
	/**
	 * 项目ID
	 */
	public int productNo;
	/**
	 * 项目名称
	 */
	public String title;
}
