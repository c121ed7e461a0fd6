package com.daldetro.sp2p.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.DefaultThreadPool;
import com.daldetro.sp2p.net.DownLoadRequest;
import com.daldetro.sp2p.net.ThreadLoadCallBack;
import com.daldetro.sp2p.util.LogUtil;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.widget.TopBar;

import java.io.File;
import java.io.IOException;

/**
 * 合同查看：下载合同PDF到应用的files目录，显示第一页；下载失败或打不开时显示提示
 * 
 * Started from the two investment detail screens with the extras Constants.PDF_TYPE, PDF_NAME
 * (the contract's title), PDF_LOADURL, PDF_ID and PDF_TITLE.
 */
public class PdfActivity extends BaseActivity implements
		TopBar.OnLeftLayoutListener, ThreadLoadCallBack {

	private static final long serialVersionUID = 1L;

	private TopBar mTopBar;
	/** 下载进度条 */
	private LinearLayout mLoadLayout;
	private TextView mProgressTxt;
	private ImageView mCloseLoad;
	/** 下载失败时的视图 */
	private LinearLayout mNoDataLayout;
	private TextView mFailTip;
	/** 合同的页面 */
	private ImageView mPageImg;

	private int mPdfType;
	private String mPdfName;
	private String mPdfUrl;
	private String mPdfId;
	private String mPdfTitle;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
		mPdfType = getIntent().getIntExtra(Constants.PDF_TYPE, 0);
		mPdfName = getIntent().getStringExtra(Constants.PDF_NAME);
		mPdfUrl = getIntent().getStringExtra(Constants.PDF_LOADURL);
		mPdfId = getIntent().getStringExtra(Constants.PDF_ID);
		mPdfTitle = getIntent().getStringExtra(Constants.PDF_TITLE);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_pdf);
	}

	@Override
	public void initView() {
		mTopBar = (TopBar) findViewById(R.id.pdf_topbar);
		mLoadLayout = (LinearLayout) findViewById(R.id.line_container);
		mProgressTxt = (TextView) findViewById(R.id.progress_txt);
		mCloseLoad = (ImageView) findViewById(R.id.img_close_pdfdown);
		mNoDataLayout = (LinearLayout) findViewById(R.id.pdf_no_data_layout);
		mFailTip = (TextView) findViewById(R.id.pdf_fail_tip);
		mPageImg = (ImageView) findViewById(R.id.image);
	}

	@Override
	public void initListener() {
		mTopBar.setonTopbarLeftLayoutListener(this);
		mCloseLoad.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// 合同名称作标题，没有时用投资的标题
		mTopBar.setTopbarTitle(StringUtil.isNotEmpty(mPdfName) ? mPdfName : mPdfTitle);
		loadPdf();
	}

	/**
	 * 下载合同。The request is built here, on the main thread, because DownLoadRequest's handler
	 * binds to the thread that creates it. DownLoadRequest appends "&" and the common
	 * parameters, so the address must already hold a query.
	 */
	private void loadPdf() {
		String url = mPdfUrl;
		if (StringUtil.isEmpty(url)) {
			url = Constants.BASE_URL + Constants.API_LOAD_PDF + "?id=" + mPdfId + "&type=" + mPdfType;
		}
		File file = new File(getFilesDir(), "contract_" + mPdfId + "_" + mPdfType + ".pdf");
		LogUtil.e("loadPdf", "url=" + url);
		DownLoadRequest request = new DownLoadRequest(file.getAbsolutePath(), url, this);
		DefaultThreadPool.getInstance().execute(request);
		requestList.add(request);
	}

	/**
	 * 用PdfRenderer把第一页画成与屏幕同宽的图片
	 */
	private void showPdf(String path) {
		// The file is closed also when rendering fails.
		try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path),
					ParcelFileDescriptor.MODE_READ_ONLY)) {
			PdfRenderer renderer = new PdfRenderer(fd);
			if (renderer.getPageCount() > 0) {
				PdfRenderer.Page page = renderer.openPage(0);
				int width = getResources().getDisplayMetrics().widthPixels;
				int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
				Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				mPageImg.setImageBitmap(bitmap);
			}
			renderer.close();
			mNoDataLayout.setVisibility(View.GONE);
			mPageImg.setVisibility(View.VISIBLE);
		} catch (IOException | RuntimeException | LinkageError e) {
			// PdfRenderer needs the platform's native PDF library; where it is missing (a JVM
			// host) its constructor fails with a LinkageError. The file stays downloaded.
			LogUtil.e("loadPdf", "render failed " + e);
			showFailTip(R.string.pdf_tip_pc);
		}
	}

	/**
	 * @param tipRes 下载失败 pdf_tip_loadfail，打不开 pdf_tip_pc
	 */
	private void showFailTip(int tipRes) {
		mPageImg.setVisibility(View.GONE);
		mFailTip.setText(tipRes);
		mNoDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadSuccess(String result) {
		showPdf(result);
	}

	@Override
	public void onLoadFail() {
		showFailTip(R.string.pdf_tip_loadfail);
	}

	@Override
	public void onLoadFinish() {
		mLoadLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoadCallBack(long current, long total) {
		// current is the percent received; without a content length (total -1) it means nothing.
		if (total > 0) {
			mProgressTxt.setText("合同下载中 " + current + "%");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_close_pdfdown:// 关闭下载
			goback();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftClick() {
		goback();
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

}
