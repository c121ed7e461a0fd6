package com.daldetro.sp2p.widget.rechargediter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 六格密码（验证码）输入框：第一格是接收系统键盘输入的 EditText，其余格子是 TextView，
 * 每格一位。交易键盘（PayKeyboardView）通过 getmViewArr() 直接往格子里写字。
 * 默认以 gpvPasswordTransformation（默认 ●）遮住内容，togglePasswordVisibility 切换明文。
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

	private static final String DEFAULT_TRANSFORMATION = "●";

	private ColorStateList mTextColor;
	private int mTextSize;
	private int mLineWidth;
	private int mLineColor;
	private int mGridColor;
	private String mPasswordTransformation;
	private int mPasswordType;

	private EditText mInputView;
	private TextView[] mViewArr;
	private boolean mPasswordVisibility = false;
	// 内部一次改动多个格子时不逐个回调
	private boolean mSilent = false;

	private OnPasswordChangedListener mListener;
	private TransformationMethod mTransformationMethod;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
		initViews(context);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
		mTextColor = a.getColorStateList(R.styleable.gridPasswordView_gpvTextColor);
		if (mTextColor == null) {
			mTextColor = ColorStateList.valueOf(Color.rgb(0x33, 0x33, 0x33));
		}
		mTextSize = a.getDimensionPixelSize(R.styleable.gridPasswordView_gpvTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		mLineWidth = a.getDimensionPixelSize(R.styleable.gridPasswordView_gpvLineWidth,
				(int) Math.max(1, getResources().getDisplayMetrics().density));
		mLineColor = a.getColor(R.styleable.gridPasswordView_gpvLineColor, Color.rgb(0xcc, 0xcc, 0xcc));
		mGridColor = a.getColor(R.styleable.gridPasswordView_gpvGridColor, Color.WHITE);
		mPasswordTransformation = a.getString(R.styleable.gridPasswordView_gpvPasswordTransformation);
		if (mPasswordTransformation == null || mPasswordTransformation.length() == 0) {
			mPasswordTransformation = DEFAULT_TRANSFORMATION;
		}
		mPasswordType = a.getInt(R.styleable.gridPasswordView_gpvPasswordType, 0);
		a.recycle();
	}

	private void initViews(Context context) {
		setOrientation(HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(mGridColor);
		background.setStroke(mLineWidth, mLineColor);
		setBackgroundDrawable(background);
		setPadding(mLineWidth, mLineWidth, mLineWidth, mLineWidth);

		inflate(context, R.layout.gridpasswordview, this);
		mInputView = (EditText) findViewById(R.id.inputView);

		List<TextView> cells = new ArrayList<TextView>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				TextView cell = (TextView) child;
				cell.setTextColor(mTextColor);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
				cell.addTextChangedListener(cellWatcher);
				cells.add(cell);
			} else {
				// 分隔线
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				lp.width = mLineWidth;
				child.setLayoutParams(lp);
				child.setBackgroundColor(mLineColor);
			}
		}
		mViewArr = cells.toArray(new TextView[cells.size()]);

		mTransformationMethod = new CustomTransformationMethod(mPasswordTransformation.charAt(0));
		mInputView.addTextChangedListener(inputWatcher);
		mInputView.setOnKeyListener(delKeyListener);
		setPasswordType(PasswordType.values()[mPasswordType]);
	}

	/**
	 * 第一格收到第二个字符时，把多出的字符依次移到后面的空格子里
	 */
	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() <= 1) {
				return;
			}
			String text = s.toString();
			mSilent = true;
			mInputView.setText(text.substring(0, 1));
			mInputView.setSelection(1);
			int next = 1;
			for (int i = 1; i < text.length(); i++) {
				while (next < mViewArr.length && mViewArr[next].length() > 0) {
					next++;
				}
				if (next >= mViewArr.length) {
					break;
				}
				mViewArr[next].setText(text.substring(i, i + 1));
			}
			mSilent = false;
			notifyPasswordChanged();
		}
	};

	/**
	 * 删除键：先清最后一个有内容的格子，只剩第一格时交给 EditText 自己删
	 */
	private OnKeyListener delKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
				for (int i = mViewArr.length - 1; i >= 1; i--) {
					if (mViewArr[i].length() > 0) {
						mViewArr[i].setText("");
						return true;
					}
				}
			}
			return false;
		}
	};

	private TextWatcher cellWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 第一格多出字符时由 inputWatcher 分配后再回调
			if (!mSilent && s.length() <= 1) {
				notifyPasswordChanged();
			}
		}
	};

	private void notifyPasswordChanged() {
		if (mListener == null) {
			return;
		}
		String password = getPassWord();
		mListener.onTextChanged(password);
		if (password.length() == mViewArr.length) {
			mListener.onInputFinish(password);
		}
	}

	/**
	 * 交易键盘写入的格子
	 */
	public TextView[] getmViewArr() {
		return mViewArr;
	}

	@Override
	public void setPassword(String password) {
		if (password == null) {
			password = "";
		}
		mSilent = true;
		for (int i = 0; i < mViewArr.length; i++) {
			mViewArr[i].setText(i < password.length() ? password.substring(i, i + 1) : "");
		}
		mSilent = false;
		notifyPasswordChanged();
	}

	@Override
	public String getPassWord() {
		StringBuilder sb = new StringBuilder();
		for (TextView cell : mViewArr) {
			sb.append(cell.getText());
		}
		return sb.toString();
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mPasswordVisibility = visible;
		for (TextView cell : mViewArr) {
			cell.setTransformationMethod(visible ? null : mTransformationMethod);
		}
		mInputView.setSelection(mInputView.length());
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisibility);
	}

	@Override
	public void clearPassword() {
		mSilent = true;
		for (TextView cell : mViewArr) {
			cell.setText("");
		}
		mSilent = false;
		notifyPasswordChanged();
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		int inputType;
		switch (passwordType) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		case NUMBER:
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		mInputView.setInputType(inputType);
		// setInputType 换掉了遮挡方式，重新按当前可见状态设置
		setPasswordVisibility(mPasswordVisibility);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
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
