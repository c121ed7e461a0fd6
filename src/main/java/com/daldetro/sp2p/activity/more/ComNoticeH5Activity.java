/*
 * Shows one notice page in a WebView. init reads the web_title and web_url extras, then initValue
 * styles the custom header, applies the WebView settings and loads the URL. onDestroy releases the
 * WebView. The left icon goes back, and the right text opens ComNoticeActivity for the full list.
 * No request is sent through httpsRequest here, so the network and callback hooks are empty.
 */
package com.daldetro.sp2p.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;

/**
 * @ClassName: ComNoticeH5Activity
 * @Description: 公司公告H5详情页面
 */
public class ComNoticeH5Activity extends BaseActivity {

	private ImageView mLeft_imageView;
	private TextView mTitle_textView;
	private TextView mRight_textView;
	private WebView mNotice_webview;
	private String mWebTitle;
	private String mUrl;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {

		// Both extras are read once here. Either is null if the starting Intent lacks it.
		mWebTitle = getIntent().getStringExtra("web_title");
		mUrl = getIntent().getStringExtra("web_url");

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_notice_webview);

	}

	@Override
	public void initView() {

		mLeft_imageView = (ImageView) findViewById(R.id.ic_comleft_img);
		mTitle_textView = (TextView) findViewById(R.id.ic_comtitle_tv);
		mRight_textView = (TextView) findViewById(R.id.ic_comright_tv);
		mNotice_webview = (WebView) findViewById(R.id.notice_webview);

	}

	@Override
	public void initListener() {
		mLeft_imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				goback();
			}
		});
		mRight_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mComNIntent = new Intent(ComNoticeH5Activity.this,ComNoticeActivity.class);
				startActivity(mComNIntent);
			}
		});

	}

	@Override
	public void initValue() {
		mTitle_textView.setTextSize(16);
		mTitle_textView.setTextColor(getResources()
				.getColor(R.color.text_333333));
		mRight_textView.setTextSize(14);
		mRight_textView.setTextColor(getResources().getColor(
				R.color.text_666666));
		mTitle_textView.setText(mWebTitle);
		mTitle_textView.setLines(1);
		// One line, a nine-em width and an end ellipsis together cut a long title to a single
		// truncated line instead of letting it wrap.
		mTitle_textView.setEms(9);
		mTitle_textView.setEllipsize(TextUtils.TruncateAt.END);
		mRight_textView.setText("更多公告");
		setWebViewDefaultSetting();
		// The settings above are applied first, so zoom, JavaScript and storage are in effect when
		// this page loads.
		mNotice_webview.loadUrl(mUrl);
	}

	/**
	 * 设置WebView的默认显示值
	 */
	private void setWebViewDefaultSetting() {
		mNotice_webview.getSettings().setSupportZoom(true);
		mNotice_webview.getSettings().setBuiltInZoomControls(true);
		// A wide viewport plus overview mode fits the page's width to the screen on first load.
		mNotice_webview.getSettings().setUseWideViewPort(true);
		mNotice_webview.getSettings().setLoadWithOverviewMode(true);
		mNotice_webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		mNotice_webview.getSettings().setAllowFileAccess(true);
		// JavaScript, DOM storage and database storage are enabled, letting pages that rely on
		// them run.
		mNotice_webview.getSettings().setJavaScriptEnabled(true);
		mNotice_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		mNotice_webview.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT); // 设置 缓存模式
		// 开启 DOM storage API 功能
		mNotice_webview.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		mNotice_webview.getSettings().setDatabaseEnabled(true);

		mNotice_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		mNotice_webview.getSettings().setAllowFileAccess(true);
		mNotice_webview.getSettings().setAppCacheEnabled(true);
	}

	@Override
	public void noNetView() {
	}

	@Override
	public void haveNetView() {
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the WebView after super.onDestroy to free its resources when the screen closes.
		mNotice_webview.destroy();
	}
}
