/*
 * Drives an on-screen numeric keypad that collects a six-digit code. Button clicks map to
 * KeyboardEnum values, parseActionType adds or removes digits in mList, and
 * updateVerificationCodeBoxUi mirrors the list into six caller-supplied TextViews. When the sixth
 * digit arrives the listener receives the joined code. The constructor looks up buttons in the
 * given view and registers this object as their click listener. The display boxes and listener
 * must be supplied afterwards, through initVerificationCodeBox (or setmViewArr) and
 * setPayListener, before any key is pressed.
 */
package com.daldetro.sp2p.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;

import java.util.ArrayList;

/**
 * 交易安全键盘类
 *
 */
@SuppressLint("InflateParams")
public class PayKeyboardView implements OnClickListener, OnLongClickListener {

    /**
     * 接口回调
     *
     */
    public interface OnPayListener {
        void onCancelPay();

        void onSurePay(String s);
    }
    private Context mContext;
    private OnPayListener listener;// 回调
    private View mView;
    /**
     * Entered digits in order; never holds more than six entries.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private Button btn1;// 1
    private Button btn2;// 2
    private Button btn3;// 3
    private Button btn4;// 4
    private Button btn5;// 5
    private Button btn6;// 6
    private Button btn7;// 7
    private Button btn8;// 8
    private Button btn9;// 9
    private Button btn0;// 0
    private Button btnDel;// 删除
    private Button btnEnd;
    private FrameLayout fraBtn;// 删除区域
    /**
     * Must hold at least six views, since the update method writes indices 0 to 5.
     */
    private TextView[] textViews;// 键盘上面显示的数组

    /**
     * 键盘响应，对应action type
     */
    private void parseActionType(KeyboardEnum keyboardEnum) {
        // Digits are only appended while fewer than six are held, so further presses after a
        // complete code are ignored until a digit is deleted.
        if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.add) {// 添加
            if (mList.size() < 6) {
                mList.add(keyboardEnum.getValue());
                // 更新
                updateVerificationCodeBoxUi();
                // Example: pressing 1,2,3,4,5,6 builds "123456" and calls onSurePay with it; the
                // list is not cleared, so the code stays shown.
                if (mList.size() == 6) {
                    String payValue = "";
                    for (int i = 0; i < mList.size(); i++) {
                        payValue += mList.get(i);
                    }
                    // The listener must already be set here, since it is used without a null
                    // check.
                    listener.onSurePay(payValue);
                }
            }

        } else if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.delete) {
            // Delete on an empty list does nothing.
            if (mList.size() > 0) {
                mList.remove(mList.size() - 1);
                updateVerificationCodeBoxUi();
            }
        } else if (keyboardEnum.getType() == KeyboardEnum.ActionEnum.cancel) {
            listener.onCancelPay();
        }
    }

    // 初始化数字校验框内容
    private void initVerificationCodeBoxValue() {
        // When the list is already empty it returns without touching the views, so any text
        // already in them is left as it is.
        if (!mList.isEmpty()) {
            mList.clear();
        } else {
            return;
        }
        updateVerificationCodeBoxUi();
    }

    // 更新数字校验框的Ui内容
    private void updateVerificationCodeBoxUi() {
        // Slot i shows the i-th digit for every i below the list size and is cleared otherwise;
        // with three digits, boxes 0-2 show them and 3-5 are blank.
        if (mList.size() == 0) {
            textViews[0].setText("");
            textViews[1].setText("");
            textViews[2].setText("");
            textViews[3].setText("");
            textViews[4].setText("");
            textViews[5].setText("");
        } else if (mList.size() == 1) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText("");
            textViews[2].setText("");
            textViews[3].setText("");
            textViews[4].setText("");
            textViews[5].setText("");
        } else if (mList.size() == 2) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText(mList.get(1));
            textViews[2].setText("");
            textViews[3].setText("");
            textViews[4].setText("");
            textViews[5].setText("");
        } else if (mList.size() == 3) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText(mList.get(1));
            textViews[2].setText(mList.get(2));
            textViews[3].setText("");
            textViews[4].setText("");
            textViews[5].setText("");
        } else if (mList.size() == 4) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText(mList.get(1));
            textViews[2].setText(mList.get(2));
            textViews[3].setText(mList.get(3));
            textViews[4].setText("");
            textViews[5].setText("");
        } else if (mList.size() == 5) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText(mList.get(1));
            textViews[2].setText(mList.get(2));
            textViews[3].setText(mList.get(3));
            textViews[4].setText(mList.get(4));
            textViews[5].setText("");
        } else if (mList.size() == 6) {
            textViews[0].setText(mList.get(0));
            textViews[1].setText(mList.get(1));
            textViews[2].setText(mList.get(2));
            textViews[3].setText(mList.get(3));
            textViews[4].setText(mList.get(4));
            textViews[5].setText(mList.get(5));
        }
    }

    /**
     * 设置布局监听
     */
    private void setOnclickLisener() {
        // fraBtn, the area around delete, shares this handler, so taps there also delete; only
        // btnDel also gets a long-click listener.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnDel.setOnLongClickListener(this);
        fraBtn.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btn1 = (Button) mView.findViewById(R.id.btn_1);
        btn2 = (Button) mView.findViewById(R.id.btn_2);
        btn3 = (Button) mView.findViewById(R.id.btn_3);
        btn4 = (Button) mView.findViewById(R.id.btn_4);
        btn5 = (Button) mView.findViewById(R.id.btn_5);
        btn6 = (Button) mView.findViewById(R.id.btn_6);
        btn7 = (Button) mView.findViewById(R.id.btn_7);
        btn8 = (Button) mView.findViewById(R.id.btn_8);
        btn9 = (Button) mView.findViewById(R.id.btn_9);
        btnDel = (Button) mView.findViewById(R.id.btn_del);
        btn0 = (Button) mView.findViewById(R.id.btn_0);
        btnEnd = (Button) mView.findViewById(R.id.btn_end);
        fraBtn = (FrameLayout) mView.findViewById(R.id.fra_btn);
    }

    /**
     * Requires v to contain every button id looked up in initView, since listeners are set on the
     * results without null checks.
     */
    public PayKeyboardView(Context context, View v) {
        mContext = context;
        mView = v;
        initView();
        setOnclickLisener();
    }

    @Override
    public void onClick(View v) {
        // Matching is by view identity against the stored buttons; any other view is ignored.
        if (v == btn0)
            parseActionType(KeyboardEnum.zero);
        else if (v == btn1)
            parseActionType(KeyboardEnum.one);
        else if (v == btn2)
            parseActionType(KeyboardEnum.two);
        else if (v == btn3)
            parseActionType(KeyboardEnum.three);
        else if (v == btn4)
            parseActionType(KeyboardEnum.four);
        else if (v == btn5)
            parseActionType(KeyboardEnum.five);
        else if (v == btn6)
            parseActionType(KeyboardEnum.sex);
        else if (v == btn7)
            parseActionType(KeyboardEnum.seven);
        else if (v == btn8)
            parseActionType(KeyboardEnum.eight);
        else if (v == btn9)
            parseActionType(KeyboardEnum.nine);
        else if (v == btnDel || v == fraBtn)
            parseActionType(KeyboardEnum.del);
    }

    @Override
    public boolean onLongClick(View v) {
        parseActionType(KeyboardEnum.longdel);
        return false;
    }

    public View getView() {
        return mView;
    }

    public TextView[] getmViewArr() {
        return textViews;
    }

    public void setmViewArr(TextView[] mViewArr) {
        this.textViews = mViewArr;
    }

    /**
     * 初始化校验输入框
     */
    public void initVerificationCodeBox(TextView[] textViews) {
        // Replaces the boxes and clears any digits entered so far; the new views are updated only
        // if digits were present.
        this.textViews = textViews;
        initVerificationCodeBoxValue();
    }

    public void setPayListener(OnPayListener listener) {
        this.listener = listener;
    }
}
