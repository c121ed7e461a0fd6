/*
 * Shows a password or code as a grid of one-character cells. initViews inflates the layout and
 * styles every TextView child as a cell; the EditText counts, being a TextView. Every other child
 * becomes a divider, and then the cells are masked. Text reaches the cells through setPassword or
 * by writing into the array from getmViewArr, and getPassWord joins the cells back together.
 * setPasswordVisibility swaps the mask on all cells at once, while the type and listener setters
 * leave the view unchanged.
 */
package com.daldetro.sp2p.widget.rechargediter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 六格密码（验证码）输入框：第一格是 EditText，其余格子是 TextView，
 * 每格一位。交易键盘（PayKeyboardView）通过 getmViewArr() 直接往格子里写字。
 * 默认以 ● 遮住内容，togglePasswordVisibility 切换明文。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	/**
	 * 密码变化回调
	 */
	public interface OnPasswordChangedListener {
		/**
		 * 任一格内容变化时调用
		 */
		void onTextChanged(String psw);

		/**
		 * 格子全部填满时调用
		 */
		void onInputFinish(String psw);
	}

	/**
	 * Only the first character is used, as the mask drawn for each hidden character.
	 */
	private static final String DEFAULT_TRANSFORMATION = "●";

	private ColorStateList mTextColor;
	private int mTextSize;
	private int mLineWidth;
	private int mLineColor;
	private int mGridColor;

	private EditText mInputView;
	/**
	 * Cells are in layout order, and character i of the password lives in cell i.
	 */
	private TextView[] mViewArr;
	private boolean mPasswordVisibility = false;

	private TransformationMethod mTransformationMethod;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextColor = ColorStateList.valueOf(Color.rgb(0x33, 0x33, 0x33));
		// 16sp is converted to pixels here and later applied with COMPLEX_UNIT_PX, so font scaling
		// happens once, not twice.
		mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		// At least 1px: density 0.75 gives 1 and density 3 gives 3. The same width serves for the
		// border stroke, the padding and each divider.
		mLineWidth = (int) Math.max(1, getResources().getDisplayMetrics().density);
		mLineColor = Color.rgb(0xcc, 0xcc, 0xcc);
		mGridColor = Color.WHITE;
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(mGridColor);
		background.setStroke(mLineWidth, mLineColor);
		setBackgroundDrawable(background);
		// Padding equal to the stroke stops the cells from drawing over the border.
		setPadding(mLineWidth, mLineWidth, mLineWidth, mLineWidth);

		inflate(context, R.layout.gridpasswordview, this);
		mInputView = (EditText) findViewById(R.id.inputView);

		List<TextView> cells = new ArrayList<TextView>();
		// Only direct children are scanned, so cells and dividers must sit at the top level of the
		// inflated layout.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				TextView cell = (TextView) child;
				cell.setTextColor(mTextColor);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				cells.add(cell);
			} else {
				// 分隔线
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				lp.width = mLineWidth;
				child.setLayoutParams(lp);
				child.setBackgroundColor(mLineColor);
			}
		}
		// Fixes the cell count to the number of TextView children found, and every loop below runs
		// over this array.
		mViewArr = cells.toArray(new TextView[cells.size()]);

		mTransformationMethod = new CustomTransformationMethod(DEFAULT_TRANSFORMATION.charAt(0));
		// Applies the starting hidden state, so the cells are masked from the first draw.
		setPasswordVisibility(mPasswordVisibility);
	}

	/**
	 * 交易键盘写入的格子
	 */
	public TextView[] getmViewArr() {
		// Returns the field itself, so text written into these cells is what getPassWord reads.
		return mViewArr;
	}

	@Override
	public void setPassword(String password) {
		if (password == null) {
			password = "";
		}
		for (int i = 0; i < mViewArr.length; i++) {
			// One character per cell. Extra characters are dropped and a short input blanks the
			// rest: with six cells, "123" gives 1, 2, 3 and three empty cells. Null clears every
			// cell.
			mViewArr[i].setText(i < password.length() ? password.substring(i, i + 1) : "");
		}
	}

	@Override
	public String getPassWord() {
		StringBuilder sb = new StringBuilder();
		for (TextView cell : mViewArr) {
			// Reads each cell's real text, not the mask, so the result is the plain password even
			// while hidden.
			sb.append(cell.getText());
		}
		return sb.toString();
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mPasswordVisibility = visible;
		for (TextView cell : mViewArr) {
			// A null method shows plain text, and the shared masking method hides it.
			cell.setTransformationMethod(visible ? null : mTransformationMethod);
		}
		// Puts the input's caret back at the end of its text after the transformation is swapped.
		mInputView.setSelection(mInputView.length());
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisibility);
	}

	@Override
	public void clearPassword() {
		for (TextView cell : mViewArr) {
			cell.setText("");
		}
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		// 只用布局里的 numberPassword，不切换
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		// 不回调
	}

	/**
	 * 把每个字符显示成同一个遮挡字符；随原文变化
	 */
	private static class CustomTransformationMethod implements TransformationMethod {

		private final char mask;

		CustomTransformationMethod(char mask) {
			this.mask = mask;
		}

		@Override
		public CharSequence getTransformation(final CharSequence source, View view) {
			// Returns a live view over the source whose length follows the text as it changes, so
			// there is one mask character per real character.
			return new CharSequence() {
				@Override
				public int length() {
					return source.length();
				}

				@Override
				public char charAt(int index) {
					return mask;
				}

				@Override
				public CharSequence subSequence(int start, int end) {
					// Built from the all-mask string, so any slice is mask characters of the
					// requested length.
					return toString().substring(start, end);
				}

				@Override
				public String toString() {
					char[] chars = new char[source.length()];
					java.util.Arrays.fill(chars, mask);
					return new String(chars);
				}
			};
		}

		@Override
		public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
				Rect previouslyFocusedRect) {
		}
	}
}
