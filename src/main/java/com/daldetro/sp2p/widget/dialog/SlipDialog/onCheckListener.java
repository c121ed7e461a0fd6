/*
 * Receives a wheel index with its type, or a negative back-step code.
 */
package com.daldetro.sp2p.widget.dialog.SlipDialog;

public interface onCheckListener {
	public void userCheck(int position,int type);
}
