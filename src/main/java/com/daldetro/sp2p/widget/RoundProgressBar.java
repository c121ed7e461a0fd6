/*
 * Draws a circular progress ring: a full background circle, then a clockwise arc from the top
 * whose sweep is progress / mMaxProgress of 360 degrees, with the percentage in the middle. Colors
 * and sizes come from the RoundProgressBar styleable at construction and are built into three
 * Paint objects. onMeasure derives the centre, radius and arc bounds, and onDraw chooses what to
 * render. A non-empty drawText changes the output: at progress 100 the arc is drawn in muted
 * colors with that text; otherwise only the background circle appears. setProgress can be called
 * off the UI thread because it redraws through postInvalidate.
 */
package com.daldetro.sp2p.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.StringUtil;

/**
 * 类或接口作用 : 自定义环形进度条
 */

public class RoundProgressBar extends View {

    private Paint mRingPaint;//画圆环
    private Paint mProgressPaint;//画百分比进度
    private Paint mTextPaint;//画文字

    private RectF mOval;// 用于定义的圆弧的形状和大小
    /**
     * Used as both the x and the y of the centre, so the ring assumes a square view.
     */
    private int mXYCoordinate;//需要绘制的圆环中心点坐标
    private int mRadius;//需绘制的圆环的半径

    private String PAYMENT = "已回",SELLOUT = "已售罄";
    private String drawText;

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int mMaxProgress;
    private boolean textIsDisplayable;
    private int style;
    private int mOrientation;

    public final static int STROKE = 0;
    public final static int FILL = 1;
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    private float progress = 0;
    private String UNIT = "%";//进度条单位
    /**
     * In Canvas angles 270 degrees is 12 o'clock, and positive sweeps run clockwise.
     */
    private int start_angle = 270;// 起始角度
    private static final int ARC_ANGLE = 360;// 圆弧角度
    private Rect mUnitRect = new Rect();
    /**
     * Set by setSpecialSetting when progress was bumped by 1 for drawing; it tells
     * drawProgressRing to reset progress.
     */
    private boolean isSpeVaule;
    /**
     * Only stored and returned through its accessors; drawing does not read it.
     */
    private boolean isSellOut = false;

    /**
     * 创建一个新的实例 RoundProgressBar.
     * 
     * @param context
     * @param attrs
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // The two shorter constructors delegate here. With null attrs, every value falls back to
        // its default.
        super(context, attrs, defStyle);
        initResource(context, attrs);
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initResource(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the styleable array, so the declared attr order
        // must match: 0 ring color, 1 progress color, 2 ring width, 3 text color, 4 text size, 5
        // max, 7 text visibility, 8 style. Index 6 is not read. The paints are built from these
        // values at the end, so later color or text-size setters do not reach them.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(0, Color.RED);
        roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(3, Color.GREEN);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        mMaxProgress = mTypedArray.getInteger(5, 100);
        textIsDisplayable = mTypedArray.getBoolean(7, true);
        style = mTypedArray.getInt(8, 0);
        mTypedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        setCircleRingPaint();
        setPercentProgressPaint();
        setTextPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {//view的宽高只有在onmeasure之后才是具体值
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth is still 0 before the first layout, so the first pass takes half of the
        // width_65 dimension as the centre.
        if(getWidth() == 0){
            mXYCoordinate =
                    (int)(getResources().getDimension(R.dimen.width_65) / 2);
        }else{
            mXYCoordinate =
                    getWidth() / 2;// 获取圆心的x,y坐标
        }
    
        // Inset by half the stroke so the ring stays inside the bounds. Example: width 130 with
        // roundWidth 10 gives centre 65, radius 60 and an arc box from 5 to 125.
        mRadius = (int) (mXYCoordinate - roundWidth / 2);
        // A zero ring width gives the no-progress look: fixed 8 px strokes, a radius from size_28,
        // and progress forced to 0.
        if(roundWidth == 0){//无进度时
            mProgressPaint.setStrokeWidth(8);
            mRingPaint.setStrokeWidth(8);
            mRadius = (int) getResources().getDimension(R.dimen.size_28);
            progress = 0;
        }else{
            mProgressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
            mRingPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        }
        mOval = new RectF(mXYCoordinate - mRadius, mXYCoordinate
                - mRadius, mXYCoordinate + mRadius, mXYCoordinate
                + mRadius); // 用于定义的圆弧的形状和大小的界限
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mXYCoordinate, mXYCoordinate, mRadius, mRingPaint); // 画出圆环
        /** 画百分比进度 */
        if(progress == 100 && !StringUtil.isEmpty(drawText)){//福利已领完
            sellOut(canvas,drawText);
        }else if(progress <=100 && StringUtil.isEmpty(drawText)){
            forSale(canvas);
        }
    }
    private void payment(Canvas canvas) {
        float drawTextWidth = mTextPaint.measureText(PAYMENT);// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        mTextPaint.setColor(getResources().getColor(R.color.text_b6b6b6));
        canvas.drawText(PAYMENT, mXYCoordinate - drawTextWidth / 2,
                mXYCoordinate + mTextPaint.descent(), mTextPaint);
    }
    private void forSale(Canvas canvas){
     // 画出进度百分比
        int percent = (int) ((progress / mMaxProgress) * 100);
        float textWidth = mTextPaint.measureText(String.valueOf(percent)); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        mProgressPaint.getTextBounds(String.valueOf(percent), 0,
                String.valueOf(percent).length(), mUnitRect);
        float drawTextWidth = mTextPaint.measureText(UNIT); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // Horizontal shows "25%" on one line, shifted left by half the number width and half the
        // unit width. Vertical puts the number on the centre line and the unit one textSize lower,
        // and shows nothing at 0%.
        if (mOrientation == HORIZONTAL){
            if (textIsDisplayable && style == STROKE) {
                canvas.drawText(percent + UNIT, mXYCoordinate - textWidth
                        /2- drawTextWidth/2, mXYCoordinate
                        + mTextPaint.descent(), mTextPaint); 
                LogUtil.d("drawText ="+percent + UNIT);
            }
        }else if( mOrientation == VERTICAL){
            if (textIsDisplayable && percent != 0  && style == STROKE) {
                canvas.drawText(String.valueOf(percent), mXYCoordinate - textWidth
                        / 2, mXYCoordinate, mTextPaint);
                float textWidth2Unit = mProgressPaint
                        .measureText(String.valueOf(UNIT));
                canvas.drawText(UNIT, mXYCoordinate - textWidth2Unit
                        / 2, mXYCoordinate + textSize, mTextPaint);
            }
        }
        setSpecialSetting();
        drawProgressRing(canvas);
    }
    
    private void setSpecialSetting(){//进度小于1时临时加1绘制圆弧，绘制后重置为0
        // Example: progress 0.4 with max 100 is drawn as 1.4, a sweep of about 5 degrees, and
        // afterwards progress is 0, not 0.4.
        if(progress<1){
            isSpeVaule = true;
            progress += 1;
        }else{
            isSpeVaule = false;
        }
    }
    /**
     * The colors set here stay on mTextPaint and mProgressPaint after this call, so later frames
     * drawn by forSale use them too.
     */
    private void sellOut(Canvas canvas,String drawText) {
        float drawTextWidth = mTextPaint.measureText(drawText);// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        mTextPaint.setColor(getResources().getColor(R.color.text_b6b6b6));
        mProgressPaint.setColor(getResources().getColor(R.color.color_eeeeee));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(mOval, start_angle, ARC_ANGLE * progress / mMaxProgress, false,
                mProgressPaint); // 根据进度画圆弧，addArc的方式
        canvas.drawText(drawText, mXYCoordinate - drawTextWidth / 2,
                mXYCoordinate + mTextPaint.descent(), mTextPaint);
    }
    
    private void drawPercentZero(Canvas canvas) {
        float drawTextWidth = mTextPaint.measureText(String.valueOf(progress));// 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        mTextPaint.setColor(getResources().getColor(R.color.text_b6b6b6));
        canvas.drawArc(mOval, start_angle, ARC_ANGLE * progress / mMaxProgress, false,
                mProgressPaint); // 根据进度画圆弧，addArc的方式
        canvas.drawText((int) (progress) + UNIT, mXYCoordinate - drawTextWidth / 2,
                mXYCoordinate + mTextPaint.descent(), mTextPaint);
    }
    
    private void drawProgressRing(Canvas canvas) {
        // Sweep = progress * 360 / mMaxProgress, so 25 of 100 gives 90 degrees. STROKE draws an
        // open arc; FILL draws a pie slice joined to the centre (useCenter true) and skips zero
        // progress.
        switch (style) {
        case STROKE: {
            mProgressPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(mOval, start_angle, progress * ARC_ANGLE
                    / mMaxProgress, false, mProgressPaint); // 根据进度画圆弧，addArc的方式
            break;
        }
        case FILL: {
            mProgressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            if (progress != 0)
                canvas.drawArc(mOval, start_angle, progress * ARC_ANGLE
                        / mMaxProgress, true, mProgressPaint); // 根据进度画圆弧，addArc的方式
            break;
        }
        }
        // Undoes the bump from setSpecialSetting by setting 0 rather than restoring a fractional
        // value.
        if (isSpeVaule) {
            progress = 0;
        }
    }

    /**
     * 画百分比进度画笔
     */
    private void setPercentProgressPaint() {
        mProgressPaint = new Paint();
        mProgressPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        mProgressPaint.setColor(roundProgressColor);
        mProgressPaint.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
    }

    /**
     * 画圆环画笔
     */
    private void setCircleRingPaint() {
        mRingPaint = new Paint();
        mRingPaint.setColor(roundColor);
        mRingPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mRingPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        mRingPaint.setAntiAlias(true); // 消除锯齿
    }

    /**
     * 画文字画笔
     */
    private void setTextPaint() {
        mTextPaint = new Paint();
        mTextPaint.setStrokeWidth(0);
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true); // 消除锯齿
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
    }

    public synchronized int getMax() {
        return mMaxProgress;
    }

    /**
     * 设置进度的最大值
     * 
     * @param max
     */
    public synchronized void setMax(int max) {
        // A negative max throws and zero is accepted. No redraw is requested.
        if (max < 0) {
            throw new IllegalArgumentException("mMaxProgress not less than 0");
        }
        this.mMaxProgress = max;
    }

    /**
     * 获取进度.需要同步
     * 
     * @return
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     * 
     * @param progress
     */
    public synchronized void setProgress(float progress) {
        // Negative input throws, and values above the max are clamped, so 130 with max 100 stores
        // 100. postInvalidate lets this run from any thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        if (progress <= mMaxProgress) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * Stores the value only; the ring paint color was fixed in initPaint during construction, so
     * the drawing does not change.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * roundWidth is read again in onMeasure, so it applies on the next measure pass, but no
     * relayout is requested here.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * 设置文字排列方向
     * 
     * @param by
     */
    public void setOrientation(int by) {
        // Redraws only when the orientation actually changes.
        if (mOrientation != by) {
            mOrientation = by;
            invalidate();
        }
    }
    public boolean isSellOut(){
        return  isSellOut;
    }

    public void setSellOut(boolean isSellOut){
        this.isSellOut = isSellOut;
    }

    /**
     * Does not invalidate. A non-empty text takes effect at the next draw and replaces the
     * percentage display.
     */
    public void setDrawText(String drawText) {
        this.drawText = drawText;
    }

}
