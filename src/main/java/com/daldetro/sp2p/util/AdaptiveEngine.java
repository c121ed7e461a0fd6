/*
 * Resizes views and text in proportion to the screen width by treating a design-draft width (640,
 * 320 or a caller-given value) as the full screen. A length drawn on the draft therefore keeps the
 * same share of the real screen. Every method reads the shared MyApp.ScreenWidth, and some also
 * read MyApp.ScreenDensity, so both must be set before any call. The size and margin methods write
 * into each view's existing layout params, and the text methods set sizes on TextViews. No state
 * is kept between calls.
 */
package com.daldetro.sp2p.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;

/**
 * 此类根据设计稿宽度与屏幕宽度的比例进行适配
 */
public class AdaptiveEngine {

    /**
     * Selectors for textAdaptive, where each value picks one fixed size and color pair; any other
     * value leaves the views untouched.
     */
    public static final int H1 = 1, H2 = 2, H3 = 3, H4 = 4, H5 = 5, H6 = 6, H7 = 7, H8 = 8, H9 = 9, H10 = 10, H11 = 11, H12 = 12, H13 = 13, H14 = 14, H15 = 15, H16 = 16, H17 = 17, H18 = 18, H19 = 19, H20 = 20,
            H21 = 21, H22 = 22, H23 = 23, H24=24;
    /**
     * The new width is ScreenWidth / (width / scale), which is scale stretched by
     * ScreenWidth/width. For a 1080-pixel screen, width 640 and scale 100, that is 640/100 = 6.4
     * and 1080/6.4 = 168.75, truncated to 168. Assigning the field does not request a layout, so
     * the change shows on the view's next layout pass.
     */
    public static void widthAdaptive(int width, double scale, View ... views){
    	for (View v : views) {
    		v.getLayoutParams().width=(int)(MyApp.ScreenWidth/(width/scale));
		}
    }
    /**
     * Same as widthAdaptive with the draft width fixed at 640.
     */
    public static void width640(double scale, View ... views){
    	for (View v : views) {
    		v.getLayoutParams().width=(int)(MyApp.ScreenWidth/(640/scale));
		}
    }
    
    /**
     * The height is scaled by the screen width, not the screen height, so width and height keep
     * the draft's aspect ratio on any screen.
     */
    public static void heightAdaptive(int width, double scale, View ... views){
    	for (View v : views) {
    		v.getLayoutParams().height=(int)(MyApp.ScreenWidth/(width/scale));
		}
    }
    public static void height640(double scale, View ... views){
    	for (View v : views) {
    		v.getLayoutParams().height=(int)(MyApp.ScreenWidth/(640/scale));
		}
    }
    /**
     * 640/text is integer division, so text 30 gives 21 and the size becomes ScreenWidth/21. Text
     * 0 throws ArithmeticException. The size is applied in raw pixels.
     */
    public static void textSize640(int text,TextView ... tvs){
    	float size = (MyApp.ScreenWidth/(640/text));
    	for (TextView tv : tvs) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
    }
    /**
     * Uses the same integer division as textSize640, here on width/text, before the size is set in
     * pixels.
     */
    public static void textSizeAdaptive(int width , int text, TextView ... tvs){
    	float size = (MyApp.ScreenWidth/(width/text));
    	for (TextView tv : tvs) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
    }
    /**
     * 字号 + 文字颜色
     * 
     * @param h
     *            e.g. AdaptiveEngine<b>.H1</b>
     * @param tvs
     */
    @Deprecated
    public static void textAdaptive(int h, TextView... tvs) {
	// setTextSize(float) takes sp units, which is why conversionSize returns a value already
	// divided by density.
	for (TextView tv : tvs) {
	    switch (h) {
	    case H1:
		tv.setTextSize(conversionSize(17));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h1));
		break;
	    case H2:
		tv.setTextSize(conversionSize(14));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h2));
		break;
	    case H3:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h3));
		break;
	    case H4:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h4));
		break;
	    case H5:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h5));
		break;
	    case H6:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h6));
		break;
	    case H7:
		tv.setTextSize(conversionSize(10));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h7));
		break;
	    case H8:
		tv.setTextSize(conversionSize(8));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h8));
		break;
	    case H9:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h9));
		break;
	    case H10:
		tv.setTextSize(conversionSize(16));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h6));
		break;
	    case H11:
		tv.setTextSize(conversionSize(14));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h3));
		break;
	    case H12:
		tv.setTextSize(conversionSize(16));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h5));
		break;
	    case H13:
		tv.setTextSize(conversionSize(10));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.main_color_white));
		break;
	    case H14:
		tv.setTextSize(conversionSize(14));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h5));
		break;
	    case H15:
		tv.setTextSize(conversionSize(16));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h9));
		break;
	    case H16:
		tv.setTextSize(conversionSize(10));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h10));
		break;
	    case H17:
		tv.setTextSize(conversionSize(13));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h10));
		break;
	    case H18:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h10));
		break;
	    // H19 changes only the size and keeps the view's current color.
	    case H19:
		tv.setTextSize(conversionSize(14));
		break;
	    case H20:
		tv.setTextSize(conversionSize(10));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h11));
		break;
	    case H21:
		tv.setTextSize(conversionSize(14));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h10));
		break;
	    case H22:
		tv.setTextSize(conversionSize(12));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.h11));
		break;
	    case H23:
		tv.setTextSize(conversionSize(11));
		tv.setTextColor(MyApp.context.getResources().getColor(R.color.gray_9));
		break;
	    case H24:
	    	tv.setTextSize(conversionSize(16));
	    	tv.setTextColor(MyApp.context.getResources().getColor(R.color.h10));
	    	break;
    	default:
    		break;
	    }
	}
    }
    
    /**
     * Scales a size drawn on a 320-wide draft to the screen, then divides by density. With
     * ScreenWidth 1080, density 3 and size 12: 320/12 = 26.67, 1080/26.67 = 40.5, and 40.5/3 =
     * 13.5.
     */
    private static float conversionSize(double size) {
    	double s = MyApp.ScreenWidth / (320/size);
		return  (float) (s/MyApp.ScreenDensity);
	}


    /**
     * Applies the four padding values unchanged to each view, with no screen-width scaling.
     */
    public static void padingAdaptive(int left, int top, int right, int bottom, View... panel) {
	for (View node : panel) {
	    node.setPadding(left, top, right, bottom);
	}
    }

    /**
     * 设计提供的是 dp 使用过程传入的事px 设计中间 dp Density px
     * 
     * @param width
     *            设计稿宽度
     * @param left
     *            单位px
     * @param top
     *            单位px
     * @param right
     *            单位px
     * @param bottom
     *            单位px
     * @param panels
     *            视图
     */
    public static void marginAdaptive(int width, int left, int top, int right, int bottom, View... panels) {
    	// Each nonzero margin is multiplied by density, scaled by ScreenWidth/width, then divided
    	// by density again. For left 10, density 3, width 720 and ScreenWidth 1080: 30.5, then
    	// 1080/(720/30.5) = 45.75, then 45.75/3 + 0.5 = 15.75, truncated to 15. A zero margin
    	// skips the conversion and stays 0.
    	if (left != 0) {
			float temp = (left * MyApp.ScreenDensity + 0.5f);
			temp = MyApp.ScreenWidth / (width / temp);
			left = (int) ((temp) / MyApp.ScreenDensity + 0.5f);
		}
		if (top != 0) {
			// Top subtracts 0.5 where left adds it, and right and bottom add nothing, so the four
			// sides round differently for the same input.
			float temp = (top * MyApp.ScreenDensity - 0.5f);
			temp = MyApp.ScreenWidth / (width / temp);
			top = (int) ((temp) / MyApp.ScreenDensity - 0.5f);
		}
		if (right != 0) {
			float temp = right * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (width / temp);
			right = (int) (temp / MyApp.ScreenDensity);
		}
		
		if (bottom != 0) {
			float temp = bottom * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (width / temp);
			bottom = (int) (temp / MyApp.ScreenDensity);
		}

	// Each view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
	// Every view receives the same four values.
	for (View panel : panels) {
	    ViewGroup.MarginLayoutParams node = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
	    node.setMargins(left, top, right, bottom);
	}

    }
    /**
     * Same conversion as marginAdaptive with the draft width fixed at 640.
     */
    public static void margin640(int left, int top, int right, int bottom, View... panels){
    	if (left != 0) {
			float temp = (left * MyApp.ScreenDensity + 0.5f);
			temp = MyApp.ScreenWidth / (640 / temp);
			left = (int) ((temp) / MyApp.ScreenDensity + 0.5f);
		}
		if (top != 0) {
			float temp = (top * MyApp.ScreenDensity - 0.5f);
			temp = MyApp.ScreenWidth / (640 / temp);
			top = (int) ((temp) / MyApp.ScreenDensity - 0.5f);
		}
		if (right != 0) {
			float temp = right * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (640 / temp);
			right = (int) (temp / MyApp.ScreenDensity);
		}
		
		if (bottom != 0) {
			float temp = bottom * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (640 / temp);
			bottom = (int) (temp / MyApp.ScreenDensity);
		}

	for (View panel : panels) {
	    ViewGroup.MarginLayoutParams node = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
	    node.setMargins(left, top, right, bottom);
	}
    }
    /**
     * Repeats the marginAdaptive steps, including the per-side rounding.
     */
    public static void marginNew(int width, int left, int top, int right, int bottom, View... panels) {
		if (left != 0) {
			float temp = (left * MyApp.ScreenDensity + 0.5f);
			temp = MyApp.ScreenWidth / (width / temp);
			left = (int) ((temp) / MyApp.ScreenDensity + 0.5f);
		}
		if (top != 0) {
			float temp = (top * MyApp.ScreenDensity - 0.5f);
			temp = MyApp.ScreenWidth / (width / temp);
			top = (int) ((temp) / MyApp.ScreenDensity - 0.5f);
		}
		if (right != 0) {
			float temp = right * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (width / temp);
			right = (int) (temp / MyApp.ScreenDensity);
		}
		if (bottom != 0) {
			float temp = bottom * MyApp.ScreenDensity;
			temp = MyApp.ScreenWidth / (width / temp);
			bottom = (int) (temp / MyApp.ScreenDensity);
		}

		for (View panel : panels) {
			ViewGroup.MarginLayoutParams node = (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
			node.setMargins(left, top, right, bottom);
		}
	}
}
