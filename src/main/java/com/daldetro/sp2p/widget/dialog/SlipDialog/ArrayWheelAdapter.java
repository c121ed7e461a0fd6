/*
 * Feeds WheelView rows from an array, showing each element's toString(). An out-of-range index
 * returns null, and WheelView skips drawing null text.
 */
package com.daldetro.sp2p.widget.dialog.SlipDialog;

/**
 * 数组滚轮适配器
 * @param <T> 元素类型，显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Returns the longest toString() length among the elements, or 0 for an empty array.
		int maxLength = 0;
		for (T item : items) {
			int length = item.toString().length();
			if (length > maxLength) {
				maxLength = length;
			}
		}
		return maxLength;
	}
}
