package com.daldetro.sp2p.widget.dialog.SlipDialog;

//滚轮适配器
public interface WheelAdapter {
	
	/**
	 * 返回适配器项的总数
	 * @return 项的总数
	 */
	public int getItemsCount();
	
	/**
	 * 根据指定的索引返回项，索引应在0和getItemsCount（）之间
	 * @param index 项的索引
	 * @return 字符串
	 */
	public String getItem(int index);
	
	/**
	 * Returns a maximum length for the adapter's items.
	 */
	public int getMaximumLength();
}
