/*
 * Watches a root layout's size changes to detect the soft keyboard opening or closing. On opening,
 * it scrolls a ScrollView so a chosen view sits just above the keyboard; on closing, it scrolls
 * back to the top, and an optional callback hears each change. A change counts only when the
 * root's bottom moves by more than a quarter of the display height.
 */
package com.daldetro.sp2p.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.daldetro.sp2p.R;

public class KeyWordUtils {
	/**
	 * 键盘状态改变的监听接口
	 *
	 */
	public interface KeyBorderStateChange{
		/**
		 * 键盘开启或弹出将关闭时触发
		 * 
		 * @param isShow True 键盘即将弹出；False 键盘即将关闭
		 */
		void OnKeyboardActionListener(boolean isShow);
	}
	private static ScrollView runSv;
	
	/**
	 * 把屏幕布局传入并且监听，底部弹出输入键盘将上面被顶上去的屏幕拉回
	 * 
	 * @param activity 谁滚动自然需要传谁进来
	 * @param lyRootID 根布局
	 * @param vID 需要滚动到顶端的布局
	 * @param svID 需要滚动的布局
	 * @param keyBorderStateChange 键盘状态监听，可为null
	 */
	@SuppressLint("NewApi")
	public static void pullKeywordTop(final Activity activity,int lyRootID,final int vID,final int svID
			,final KeyBorderStateChange keyBorderStateChange){
		final ViewGroup ly = (ViewGroup) activity.findViewById(lyRootID);
		//布局高度变化超过屏幕高度的四分之一才视为键盘弹出或关闭
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final int defaultHeight = wm.getDefaultDisplay().getHeight();
		// With a 1920-pixel display the threshold is 480, so a root bottom dropping from 1800 to
		// 1000 (a move of 800) counts as the keyboard opening.
		final int mKeyHeight = defaultHeight / 4;
		// Each call adds another listener to the root, so calling this twice for one layout
		// scrolls and notifies twice.
		ly.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, final int oldBottom) {
				//移动的距离
			    final int height = oldBottom - bottom;
			    final ScrollView sv = (ScrollView) activity.findViewById(svID);
				//键盘弹出
				if (height > mKeyHeight) {
					final int lybottom = bottom;
					// Posting defers the measurement until after the current layout pass, when the
					// target view's screen position reflects the shrunk layout.
					sv.post(new Runnable() {
						
						@Override
						public void run() {
							View v = activity.findViewById(vID);
							//把屏幕背景调成不透明的浅色
							v.getRootView().setBackgroundColor(activity.getResources().getColor(R.color.color_f8f8f8));
							int[] loca = new int[2];
					        v.getLocationOnScreen(loca);
					        //状态栏高度
					        int statusBarHeight = getStatusBarHeight(activity);
					        // A view at screen y 900 with height 200, a root bottom of 1000 and a
					        // 60-pixel status bar gives 900 + 200 - 1000 - 60 = 40, a scroll of 40
					        // pixels.
					        int scrollHeight = loca[1] + v.getHeight() - lybottom - statusBarHeight;
					        if (scrollHeight > 0) {
								sv.smoothScrollTo(0, scrollHeight);
							}
						}
					});
					if(keyBorderStateChange != null) {
						keyBorderStateChange.OnKeyboardActionListener(true);
					}
					//键盘关闭
				} else if (-height > mKeyHeight) {
					if(keyBorderStateChange != null) {
						// The scroll back to the top runs only when a callback was supplied; with
						// a null callback the ScrollView keeps its offset.
						sv.smoothScrollTo(0, 0);
						keyBorderStateChange.OnKeyboardActionListener(false);
					}
				}
			}
		});
	}
	
	
	/**
	 * 获取状态栏高度。
	 *
	 * @return
	 */
	private static int getStatusBarHeight(Activity activity) {
	    int result = 0;
	    // Uses the platform's status_bar_height dimension when it exists, and otherwise the top of
	    // the window's visible display frame.
	    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = activity.getResources().getDimensionPixelSize(resourceId);
	    }else{
	    	Rect frame = new Rect();
	    	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	    	result = frame.top;
	    }
	    return result;
	}
}
