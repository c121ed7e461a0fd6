/*
 * Shows the saved real name and ID number, read from user preferences, with a back arrow. The
 * real-name confirm page stores these values in masked form after a successful verification.
 * Nothing is requested from the network.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

public class RealNamedActivity extends BaseActivity {
	private TextView ic_comtitle_tv;
	private ImageView ic_comleft_img;
	private TextView username_tv;
	private TextView userphone_tv;
	
	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_realnamed);
	}

	@Override
	public void initView() {
		ic_comtitle_tv = (TextView) findViewById(R.id.ic_comtitle_tv);
		ic_comleft_img = (ImageView) findViewById(R.id.ic_comleft_img);
		username_tv = (TextView) findViewById(R.id.username_tv);
		userphone_tv = (TextView) findViewById(R.id.userphone_tv);
	}

	@Override
	public void initListener() {
		ic_comleft_img.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ic_comtitle_tv.setText("实名认证");
		username_tv.setText(UserSpUtil.getRealityName());
		// userphone_tv shows the stored ID number, not a phone number.
		userphone_tv.setText(UserSpUtil.getIDNumber());
	}

	@Override
	public void noNetView() {

	}

	@Override
	public void haveNetView() {

	}

	@Override
	public void onCallbackFromThread(String json, int actionId) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ic_comleft_img:
			this.goback();
			break;
		default:
			break;
		}
	}
}
