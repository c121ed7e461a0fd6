/*
 * Serializable product-group header: a productNo that identifies the group, three titles, an icon
 * address and a string list proTemp that starts null.
 */
package com.daldetro.sp2p.bean.main;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class MultiBidIndex implements Serializable {
	public int productNo;// productNo 用作识别哪个组合显示详细信息
	public String title2; // 组合的标题 2
	public String title1; // 组合的标题 1
	public String title3; // 组合的标题 3
	public String iconUrl; // 组合的图片地址
	public ArrayList<String> proTemp;
}
