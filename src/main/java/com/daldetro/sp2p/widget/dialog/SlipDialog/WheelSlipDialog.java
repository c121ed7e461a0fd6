/*
 * Bottom slip dialog with a single wheel of strings and two buttons, driven by a type code. show
 * stores the array, type and listener, relabels the buttons, swaps the progress bar back for the
 * wheel, and resets the wheel to its first item. The right button reports the selected index; it
 * then closes the dialog for types 1 and 5, or replaces the wheel with a progress bar for types 3
 * and 4. The left button closes for types 1 and 3, or reports a back step with a negative index.
 */
package com.daldetro.sp2p.widget.dialog.SlipDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;

public class WheelSlipDialog extends BaseSlipDialog {

	public WheelSlipDialog(Context context) {
		super(context);
	}


	private WheelView wheelOne;
	private ProgressBar progress;
	
	private TextView leftBtn;
	private TextView rightBtn;
	
	private int currentType;
	
	private String[] wheelArrays;
	private onCheckListener checkListener;
	
	@Override
	public void dismiss() {
		// Clears the type and data so that a later show must supply them again.
		currentType = 0;
		wheelArrays = null;
		super.dismiss();
	}

	@Override
	public View getLayout() {
		return getLayoutInflater().inflate(R.layout.layout_wheel_one, null);
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		wheelOne = (WheelView) findViewById(R.id.sharecommend_wheel);
		
		leftBtn = (TextView) findViewById(R.id.share_cancel);
		rightBtn = (TextView) findViewById(R.id.share_enter);
		
		progress = (ProgressBar) findViewById(R.id.pb);
		
		wheelOne.setVisibility(View.VISIBLE);
		wheelOne.setVisibleItems(7);
		wheelOne.setCyclic(false);
		wheelOne.setCurrentItem(0);
		// On the first show, onCreate runs inside super.show after show has stored the array, so
		// the data is applied here, because show skipped its view work while the views were null.
		if(wheelArrays!=null){
			wheelOne.setAdapter(new ArrayWheelAdapter<String>(wheelArrays));
		}

		// On first creation only type 3 gets its labels here; other types keep the texts from the
		// layout.
		if(currentType==3){ 
			leftBtn.setText("取消");
			rightBtn.setText("下一步");
		}
		
		((ViewGroup)leftBtn.getParent()).setOnClickListener(new LeftClick());
		((ViewGroup)rightBtn.getParent()).setOnClickListener(new RightClick());
		wheelOne.getLayoutParams().width = (int) MyApp.ScreenWidth; 
	}
	
	public void show(int type,String [] wheelarray,onCheckListener checklisen){
		wheelArrays = wheelarray;
		currentType =type;
		checkListener = checklisen;
		
		// Type 4 shows previous and next, type 5 shows previous and done, and every other type
		// shows cancel and next.
		if(leftBtn!=null &&rightBtn!=null){
			if(type ==4){
				leftBtn.setText("上一步");
				rightBtn.setText("下一步");
			}else if(type ==5){
				leftBtn.setText("上一步");
				rightBtn.setText("完成");
			}else {
				leftBtn.setText("取消");
				rightBtn.setText("下一步");
			}
		}
		
		// A progress bar left visible by a type 3 or 4 right click is hidden again when the next
		// data arrives.
		if(progress != null && progress.getVisibility() == View.VISIBLE){
			progress.setVisibility(View.GONE);
			wheelOne.setVisibility(View.VISIBLE);
		}
		if(wheelOne != null){
			wheelOne.setAdapter(new ArrayWheelAdapter<String>(wheelarray));
			wheelOne.setCurrentItem(0);
		}
		
		super.show();
	}
	
	private class LeftClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch(currentType){
			case 1:
			case 3:
				dismiss();
				break;
			case 4:
				leftBtn.setText("取消");
				rightBtn.setText("下一步");
				
				if(checkListener != null){
					// Going back from step 4 reports -3 with type 3; the dialog stays open and its
					// data is cleared.
					checkListener.userCheck(-3, 3);
				}
				wheelArrays =null;
				break;
			case 5:
				leftBtn.setText("上一步");
				rightBtn.setText("下一步");
				
				if(checkListener != null){
					checkListener.userCheck(-4, 4);
				}
				wheelArrays =null;
				break;
			}	
		}
	}
	
	private class RightClick implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			// The index is reported before the dialog closes or swaps views, so the listener
			// always sees the current selection.
			int select = wheelOne.getCurrentItem();
			if(checkListener != null){
				checkListener.userCheck(select,currentType);
			}
			
			switch(currentType){
			case 1:
			case 5:
				dismiss();
				break;
			case 3:
			case 4:
				// The progress bar takes the wheel's height so the dialog keeps its size while the
				// wheel is hidden.
				progress.getLayoutParams().height = wheelOne.getHeight();
				progress.setVisibility(View.VISIBLE);
				wheelOne.setVisibility(View.GONE);
				break;
			}	
		}
	}
	

}
