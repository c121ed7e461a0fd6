/*
 * Shows the clear icon when the text field gains focus with non-blank text, and hides it whenever
 * focus is lost.
 */
package com.daldetro.sp2p.base.control;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldetro.sp2p.util.StringUtil;

/**
 * 焦点变化时控制清除按钮的显示
 */
public class AllCancelFoucsWatcher implements View.OnFocusChangeListener {

	private ImageView img_clear;
	private EditText edText;

	public AllCancelFoucsWatcher(ImageView img_clear, EditText edText) {
		super();
		this.img_clear = img_clear;
		this.edText = edText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {

			// Trimmed first, so whitespace-only text leaves the icon unchanged.
			if (!StringUtil.isEmpty(edText.getText().toString().trim())) {
				img_clear.setVisibility(View.VISIBLE);
			}

		} else {

			// INVISIBLE keeps the icon's layout space, so the row does not shift.
			img_clear.setVisibility(View.INVISIBLE);

		}

	}
}
