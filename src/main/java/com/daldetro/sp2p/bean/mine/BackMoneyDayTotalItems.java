/*
 * Holds the BackMoneyChildItem entries that make up one day's returns; the list starts null.
 */
package com.daldetro.sp2p.bean.mine;

import java.util.ArrayList;

/**
 * 项目名称：SP2P 类名称：BackMoneyDayTotalItems 类描述：每日回款总数的实体对象
 */

public class BackMoneyDayTotalItems {
	public ArrayList<BackMoneyChildItem> backMoneyDayTotalArray;
}
