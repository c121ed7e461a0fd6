/*
 * Shows a web page inside a ProgressWebView under a title bar with back and close buttons. init
 * reads the intent extras, initValue configures the WebView, passes those extras to it and loads
 * the URL, and callBackHtmlTitle fills in the title once the page reports its own. When web_key is
 * -1, cached HTTP cookies are copied into the WebView cookie store and ParamsSimple header
 * parameters are appended to the URL before loading. Back and close first walk the page history.
 * When the splash_gomain extra is present, leaving opens MainActivity instead of the base goback.
 */
package com.daldetro.sp2p.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.net.HttpManager;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.webview.ProgressWebView;

import java.util.Iterator;
import java.util.Map;

public class WebActivity extends BaseActivity implements DownloadListener, ProgressWebView.ProgressWebLisneter {
	private static final long serialVersionUID = -779158925088758937L;
	private ProgressWebView webView;
	private TextView tv_title;
	private ImageView img_back;
	private ImageView img_close;
	private String webTitle;
	private String url;
	private int tag;
	private String splashTag;//splash 会使用 如果值不为空 返回时进入主界面
	private String cardMobile;
	private long order;
	private String mSendAmount;
	private long iscert;
	
	@Override
	public void init() {
		// A non-empty splashTag changes goback to start MainActivity and makes the back key finish
		// this activity once no page history is left.
		splashTag=getIntent().getStringExtra("splash_gomain");
		/*以下参数传给webView.setData*/
		cardMobile=getIntent().getStringExtra("cardMobile");
		// order and iscert default to 0, and tag defaults to 0, so only an explicit web_key of -1
		// triggers the cookie sync and parameter append in initValue.
		order=getIntent().getLongExtra("order", 0);
		mSendAmount=getIntent().getStringExtra("amount");
		iscert=getIntent().getLongExtra("iscert", 0);
		tag=getIntent().getIntExtra("web_key", 0);//为-1时同步cookie并附加请求参数
		webTitle=getIntent().getStringExtra("web_title");//界面title 优先级高于htmlTitle
		url=getIntent().getStringExtra("web_url");//网页跳转url
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	public void initView() {
		tv_title=(TextView) findViewById(R.id.ic_comtitle_tv);
		img_back=(ImageView) findViewById(R.id.ic_comleft_imgbg);
		img_close=(ImageView) findViewById(R.id.ic_comclose_imgbg);
		webView=(ProgressWebView) findViewById(R.id.progressWebView);
	}

	@Override
	public void initListener() {
		img_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
		webView.setProgressWebLisneter(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void initValue() {
		// The close button starts hidden; onResume and callBackHtmlTitle show it only once the
		// WebView has history to go back through.
		img_close.setVisibility(View.GONE);
		
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);// 设置默认缩放方式尺寸
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        webView.getSettings().setAllowFileAccess(true); 	// 设置允许访问文件数据
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置字体编码
        webView.setDownloadListener(this);
        // The intent extras reach the web view here, before loadUrl is called further down.
        webView.setData(cardMobile, order, mSendAmount, iscert);
        webView.setSplashData(splashTag);
        
        /*缩放*/
    	webView.getSettings().setSupportZoom(true);         //支持缩放
    	webView.getSettings().setBuiltInZoomControls(true); //启用内置缩放装置
    	webView.getSettings().setUseWideViewPort(true);     //启用宽视口
    	webView.getSettings().setLoadWithOverviewMode(true);
    	
        // When StringUtil.isEmpty reports the URL as empty, nothing is loaded and the page stays
        // blank.
        if(!StringUtil.isEmpty(url)){
        	if(tag==-1){
        		syncCookies(context, url);
        		ParamsSimple ps=new ParamsSimple();
        		ps.header();
        		String params=ps.toString();
        		if (url.contains("?")) {
        			url+="&";
				}else {
					url+="?";
				}
        		url+=params;
        	}
        	webView.loadUrl(url);
        	LogUtil.e(url);
        }
	}
	
	@Override
	public void noNetView() {
		
	}

	@Override
	public void haveNetView() {
		
	}

	/*加载cookies*/
	private void syncCookies(BaseActivity context,String url) {
		//创建或获取CookieSyncManager
		CookieSyncManager.createInstance(context);
		// Clears every existing WebView cookie, then writes each cached entry as "key=value;" for
		// the target URL. For example, an entry sid→abc is set as "sid=abc;". Only the cached set
		// remains for the page.
		CookieManager cookieManager=CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		//获取存入缓存的cookie信息
		Map<String, String> cacheCookie=HttpManager.putCacheCookie();
		//赋值
		Iterator<Map.Entry<String, String>> iterator=cacheCookie.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry=iterator.next();
			String value=entry.getKey()+"="+entry.getValue()+";";
			cookieManager.setCookie(url, value);//key, value
		}
		// sync flushes the cookies written above through CookieSyncManager, whose instance was
		// created at the top of this method.
		CookieSyncManager.getInstance().sync();//同步
	}


    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	LogUtil.e("keyCode:"+keyCode+"KeyEvent.KEYCODE_BACK:"+KeyEvent.KEYCODE_BACK+"webView.canGoBack():"+webView.canGoBack());
    	// The back key walks web history first and consumes the event, so the activity closes only
    	// when no earlier page exists.
    	if((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
    		webView.goBack();
    		return true;
    	}
    	// With no history and a splash tag, the activity finishes, and the key still falls through
    	// to super.onKeyDown.
    	if(keyCode == KeyEvent.KEYCODE_BACK&&!webView.canGoBack()&&!StringUtil.isEmpty(splashTag)){
    		LogUtil.e(">>>>>>>>>>go Main");
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
	}
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ic_comleft_imgbg:
				// The back image steps through page history before leaving, while the close image
				// always leaves at once through goback.
				if(webView.canGoBack()){
		    		webView.goBack();
				}else{
					goback();
				}
				break;
			case R.id.ic_comclose_imgbg:
				goback();
				break;
			default:break;
		}
	}

	@Override
	public void goback() {
		// In the splash case this branch only starts MainActivity and does not call finish.
		// Otherwise the base class decides how to leave.
		if(!StringUtil.isEmpty(splashTag)){
			Intent intent=new Intent(WebActivity.this, MainActivity.class);
			startActivity(intent);
		}else{
			super.goback();
		}
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
	}
	
	@Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {    
        // Only http and https download links are handed to an external ACTION_VIEW activity. Null
        // URLs and other schemes are ignored.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {    
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));    
        }    
    }
	
	@Override
	public Activity initContext() {
		return this;
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		if(webView.canGoBack()){
    		img_close.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy so the WebView is torn down empty.
		if(webView!=null){
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public void callBackHtmlTitle(String title) {
		tv_title.setLines(1);
		tv_title.setTextSize(16);
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		tv_title.setTextColor(this.getResources().getColor(R.color.text_333333));
		// A web_title passed in the intent overrides the title the page reports; an empty one
		// falls back to the HTML title.
		if(!StringUtil.isEmpty(webTitle)){
			tv_title.setText(webTitle);
		}else{
			tv_title.setText(title);
		}
		if(webView.canGoBack()){
			img_close.setVisibility(View.VISIBLE);
		}
	}

}
