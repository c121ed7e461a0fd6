/*
 * Runs a countdown on a button: a click, when the device has a network connection, disables it and
 * shows the remaining seconds until the count runs out, then restores its text and style. A
 * java.util.Timer ticks once per second on its own thread and posts to a Handler, which updates
 * the text and decrements time on the thread that created the view. onDestroy or saveTime store
 * the remaining time and a timestamp in the shared MyApp.map, and onCreate with the same key reads
 * them back to resume a countdown across activity restarts.
 */
package com.daldetro.sp2p.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {
    /**
     * In milliseconds; initTimer copies it into time, so setLenght affects only countdowns started
     * afterward.
     */
    private long lenght = 90 * 1000;// 倒计时长度,默认90秒
    private String textafter = "";
    private String preText = "";//默认提示
    private String textbefore = "";
    private final String CTIME = "ctime";
    private Timer t;
    /**
     * Remaining milliseconds, decremented by 1000 on each tick and also the value saved by
     * onDestroy and saveTime.
     */
    private long time;
    private boolean isSamePhone = true;
    Map<String, Long> map = new HashMap<String, Long>();
    private boolean isRechange = false;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setIsRechange(boolean isRechange) {
        this.isRechange = isRechange;
    }

    public void setIsSamePhone(boolean isSamePhone) {
        this.isSamePhone = isSamePhone;
    }

    @SuppressLint("HandlerLeak")
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example with the default 90000: the first tick shows 90 and each later one a second
            // less; the tick that shows 0 drops time to -1000, so the finish branch runs in that
            // same tick and replaces the 0 with textbefore.
            TimeButton.this.setText(preText + time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                if (countDownCallBack != null) {
                    countDownCallBack.onFinish();
                }
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(textbefore);
                if (isRechange) {
                    TimeButton.this.setTextColor(-4151414);
                    TimeButton.this.setBackgroundResource(R.color.text_white);
                } else {
                    TimeButton.this.setTextColor(Color.WHITE);
                    TimeButton.this.setBackgroundResource(R.drawable.btn_shape_auth_code2);
                }

                // Nulls the timer and task, so the next initTimer builds fresh ones; a cancelled
                // Timer cannot schedule again.
                clearTimer();
            } else {
                // Only the regular style switches to the running look on each tick; in the
                // isRechange style the colors stay as they are until the finish branch.
                if (!isRechange) {
                    TimeButton.this.setTextColor(-4151414);
                    TimeButton.this.setBackgroundResource(R.drawable.btn_shape_auth_code);
                }
            }
        }
    };

    private void initTimer() {
        time = lenght;
        if (t == null)
            t = new Timer();
        // An existing task is reused, and since a TimerTask can be scheduled only once, a new
        // countdown needs clearTimer to have nulled it first.
        if (tt == null){
            tt = new TimerTask() {

                @Override
                public void run() {
                    // Only posts a message; the UI work happens in han on the view's thread,
                    // because the Timer runs its tasks on a background thread.
                    han.sendEmptyMessage(1);
                }
            };
        }

    }

    private TimerTask tt;
    public void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
        }
        t = null;
    }

    private OnClickListener mOnclickListener;

    /**
     * 和activity的onDestroy()方法同步
     */
    public void onDestroy(String key) {
        if (MyApp.map == null)
            MyApp.map = new HashMap<String, Long>();
        // CTIME is one entry shared by every key, so saving under one key also moves the timestamp
        // used for all others.
        MyApp.map.put(key, time);
        MyApp.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    public void saveTime(String key) {
        if (MyApp.map == null)
            MyApp.map = new HashMap<String, Long>();
        MyApp.map.put(key, time);
        MyApp.map.put(CTIME, System.currentTimeMillis());

    }

    /**
     * 和activity的onCreate()方法同步
     */
    public void onCreate(String key) {
        if (MyApp.map != null && MyApp.map.size() > 0) {
            long lastTime = 0;
            // A false isSamePhone also sets lastTime to 90000, which is positive, so no countdown
            // resumes.
            if (MyApp.map.get(key) == null || !isSamePhone) {//若没有此key，也就是没有存此手机号的倒计时时间，就不走倒计时
                lastTime = 90 * 1000;
            } else {
                // Elapsed time minus what was left: with 60000 ms saved and 20000 ms passed it is
                // -40000, so the countdown resumes at 40 seconds; after 70000 ms it is 10000, the
                // countdown has run out and the key is dropped.
                lastTime = System.currentTimeMillis()
                        - MyApp.map.get(CTIME)
                        - MyApp.map.get(key);
            }
            if (lastTime > 0) {
                MyApp.map.remove(key);
            } else {
                initTimer();
                // The negative difference becomes the remaining time; the task runs at once and
                // its first tick overwrites the text set below, this time with preText included.
                time = Math.abs(lastTime);
                t.schedule(tt, 0, 1000);
                this.setText((time / 1000) + textafter);
                this.setEnabled(false);
            }
        }

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructors register the button itself, which goes to the real View listener; any
        // other listener is kept in mOnclickListener and called from onClick, so outside code
        // cannot replace the countdown handling.
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtil.isConnectNet(getContext())) {//判断有网络
            if (mOnclickListener != null) {
                mOnclickListener.onClick(v);
            }
            // The outside listener runs first and can make the button non-clickable to keep the
            // countdown from starting.
            if (isClickable()) {
                initTimer();
                this.setText((time / 1000) + textafter);
                this.setEnabled(false);
                // Delay 0 makes the first tick immediate, followed by one tick every 1000 ms.
                t.schedule(tt, 0, 1000);
            }
        } else {
            Toast.makeText(getContext(), "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setters return this so they can be chained; setTextBefore also shows its text right away.
     */
    public TimeButton setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    public TimeButton setPreText(String text1) {
        this.preText = text1;
        return this;
    }

    public TimeButton setTextBefore(String text0) {
        this.textbefore = text0;
        this.setText(textbefore);
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    private CountDownCallBack countDownCallBack;

    public void setTimerBtnFinishLisener(
            CountDownCallBack countDownCallBack) {
        this.countDownCallBack = countDownCallBack;
    }

    public interface CountDownCallBack {
        void onFinish();
    }
}
