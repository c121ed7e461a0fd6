/*
 * Base for dialogs that slide up from the bottom of the screen. In onCreate it dims what lies
 * behind to 50%, anchors the window to the bottom, applies the slip animation and a transparent
 * background, and closes on an outside touch. It then uses the view that the subclass returns from
 * getLayout as the whole content. The one-argument constructor uses the slip theme.
 */
package com.daldetro.sp2p.widget.dialog.SlipDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daldetro.sp2p.R;

public abstract class BaseSlipDialog extends Dialog {

	public BaseSlipDialog(Context context, int defStyle) {
		super(context, defStyle);
	}

	public BaseSlipDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public BaseSlipDialog(Context context) {
		super(context,R.style.Theme_Dialog_Slip);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        // The dim amount only takes effect once the changed attributes are written back here.
        window.setAttributes(lp);
        
        window.setWindowAnimations(R.style.SlipDialogAnimation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        
        setCanceledOnTouchOutside(true);
        setContentView(getLayout());
	}
	/**
	 * Called during onCreate after the window is set up; subclasses can find child views only once
	 * super.onCreate returns.
	 */
	public abstract View getLayout();
}
