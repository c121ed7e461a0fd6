/*
 * A SeekBar that ignores touch input and, on every draw, reports the pixel offset matching the
 * current progress, together with a caller-supplied text, to a registered callback. This lets
 * another view follow the progress position; the reported position and text change only through
 * code.
 */
package com.daldetro.sp2p.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.daldetro.sp2p.util.StringUtil;

@SuppressLint("ClickableViewAccessibility")
public class CustomSeekBar extends SeekBar implements View.OnTouchListener {
	private String mText;
    CursorCallBack cursorCallBack;

	public CustomSeekBar(Context context) {
		super(context);
		init();
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setPercentDisplay(String text) {
		mText = text;
	}

    private void init() {
        setOnTouchListener(this);
    }

	@Override
    protected synchronized void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            Rect bounds = getProgressDrawable().getBounds();
            // The width, progress and max are ints, so the division is integer division before the
            // float conversion. Example: width 600, progress 30, max 100 gives 180. A max of 0
            // throws ArithmeticException, which the catch below absorbs.
            float xText = bounds.width() * getProgress() / getMax();
            // Reports only when both a text and a callback are set; it runs on every redraw, not
            // only when progress changes.
            if (!StringUtil.isEmpty(mText)&&cursorCallBack!=null) {
                cursorCallBack.positionChange((int) xText, mText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CursorCallBack{
        void positionChange(int position, String text);
    }

    public void setCursorCallBack(CursorCallBack cursorCallBack){
        this.cursorCallBack = cursorCallBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch before SeekBar's own handling, so the user cannot
        // drag the thumb.
        return true;
    }
}
