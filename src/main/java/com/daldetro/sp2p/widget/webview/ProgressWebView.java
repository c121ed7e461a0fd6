/*
 * Adds a thin horizontal progress bar over a WebView's top edge; the bar hides at 100 and shows
 * again on the next load. Page titles go to the listener given to setProgressWebLisneter. A page
 * load whose URL contains /rechargeback.html is not loaded. Instead it opens
 * RechargeConfirmActivity with the values last passed to setData and finishes the hosting
 * activity.
 */
package com.daldetro.sp2p.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.daldetro.sp2p.activity.recharge.RechargeConfirmActivity;
import com.daldetro.sp2p.util.DeviceUtil;

/**
 * 顶部带横向进度条的WebView，页面标题通过ProgressWebLisneter回调给页面
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;
	private ProgressWebLisneter progressWebLisneter;

	/* 充值跳转时由WebActivity传入的参数 */
	private String cardMobile;
	private long order;
	private String amount;
	private long iscert;

	/** 网页标题的回调 */
	public interface ProgressWebLisneter {
		void callBackHtmlTitle(String title);
	}

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = DeviceUtil.dip2px(context, 3);
		// Placed at x 0, y 0 with full width and 3dp height, so the bar overlays the top of the
		// page.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		// Matches the 0–100 range of the values onProgressChanged receives.
		progressbar.setMax(100);
		addView(progressbar);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 银行认证页面结束后回到应用，进入充值确认，银行页面关闭
				if (url.contains("/rechargeback.html")) {
					// The extras are whatever setData stored; without an earlier call they are
					// null and 0. The context is cast to Activity so the screen hosting the bank
					// page can be finished.
					getContext().startActivity(new Intent(getContext(), RechargeConfirmActivity.class)
							.putExtra("cardMobile", cardMobile).putExtra("order", order)
							.putExtra("amount", amount).putExtra("iscert", iscert));
					((Activity) getContext()).finish();
					// true keeps the WebView from loading the callback URL itself; false below
					// lets every other URL load in this view.
					return true;
				}
				return false;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					// Shows the bar again when a new load starts after an earlier one hid it.
					if (progressbar.getVisibility() == View.GONE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles that arrive before a listener is set are dropped.
				if (progressWebLisneter != null) {
					progressWebLisneter.callBackHtmlTitle(title);
				}
			}
		});
	}

	public void setProgressWebLisneter(ProgressWebLisneter listener) {
		this.progressWebLisneter = listener;
	}

	/** 保存充值确认需要的手机号、订单号、金额和是否认证 */
	public void setData(String cardMobile, long order, String amount, long iscert) {
		this.cardMobile = cardMobile;
		this.order = order;
		this.amount = amount;
		this.iscert = iscert;
	}

	/** 是否从启动页进入由WebActivity自己判断，这里不需要保存 */
	public void setSplashData(String splashTag) {
	}
}
