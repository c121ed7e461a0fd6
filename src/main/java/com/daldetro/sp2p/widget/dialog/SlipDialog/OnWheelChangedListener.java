package com.daldetro.sp2p.widget.dialog.SlipDialog;

/**
 * Receives the wheel together with its previous and new values.
 */
public interface OnWheelChangedListener {
	/**
	 * 滚轮值改变时调用的
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
