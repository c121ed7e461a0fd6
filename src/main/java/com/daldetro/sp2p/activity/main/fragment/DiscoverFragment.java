/*
 * Builds the discover screen: a banner carousel, a rotating notice headline, a grid of fixed links
 * and a hotline dialog. initValue attaches the grid adapter and text switcher, starts a two-second
 * Timer and requests the discover data. The response callback fills the banner view and replaces
 * mNoticeList, and it caches the raw JSON so a later 500 result can replay it through readCache.
 * The Timer thread only posts message 1 to mHandler, which advances id and changes the switcher
 * text, so views are never touched from the timer thread. Ticks count only between onResume and
 * onStop, and onDestroyView cancels the timer.
 */
package com.daldetro.sp2p.activity.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.activity.more.BigHistoryActivity;
import com.daldetro.sp2p.activity.more.ComNoticeH5Activity;
import com.daldetro.sp2p.activity.more.adapter.DiscoverGridViewAdapter;
import com.daldetro.sp2p.activity.more.control.DiscoverResponse;
import com.daldetro.sp2p.base.BaseFragment;
import com.daldetro.sp2p.bean.discover.NoticeListVO;
import com.daldetro.sp2p.bean.main.BannerInfoVO;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.net.utils.CheckNetWorkUtil;
import com.daldetro.sp2p.procotol.StateCode;
import com.daldetro.sp2p.util.DeviceUtil;
import com.daldetro.sp2p.util.ParamsSimple;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.PreferenceUtils;
import com.daldetro.sp2p.widget.ImageCycleView;
import com.daldetro.sp2p.widget.home.MeasureGridView;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.daldetro.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *   发现界面
 */
@SuppressLint("InflateParams")
public class DiscoverFragment extends BaseFragment implements ViewSwitcher.ViewFactory, PullToRefreshBase.OnRefreshListener, ImageCycleView.ImageCycleViewListener, AdapterView.OnItemClickListener {

    /**
     * Index into mNoticeList of the headline currently shown. countToNext advances it on each
     * tick, and makeView, updateText and the switcher click read it.
     */
    private int id = 0;
    /**
     * Set in onResume and cleared in onStop. MessageTask checks it, so ticks while the screen is
     * stopped post nothing and id stays where it was.
     */
    private boolean mEnableToScroll;
    /**
     * Static holder for the shared instance, so it outlives any single view of the fragment.
     */
    private static DiscoverFragment mFourFragment;
    private TextSwitcher mTextSwitcher;
    private TextView phone_number;
    private MeasureGridView mProduct_detail_gv;
    private DiscoverGridViewAdapter myGridViewAdapter;
    private LinearLayout mPhone_number_ll;
    private String mVersionName;
    private ImageCycleView mDiscover_ad_view;
    private PullToRefreshScrollView mOverPullScrollView;
    /**
     * Starts empty so the size checks in countToNext, updateText and makeView hold before any
     * response arrives. Each response replaces the whole list rather than appending to it.
     */
    private List<NoticeListVO> mNoticeList = new ArrayList<>();
    private Timer mTimer;

    /**
     * Creates the fragment on the first call, and every later call returns that same object.
     */
    public static DiscoverFragment getInstance() {
        if (mFourFragment == null) {
            mFourFragment = new DiscoverFragment();
        }
        return mFourFragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root returns the layout unattached to the container, which is the case the lint
        // suppression covers.
        return inflater.inflate(R.layout.fragment_discover, null);
    }

    @Override
    public void init() {
        // Kept only to hand to the grid adapter built in initValue.
        mVersionName = DeviceUtil.getVersionName(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts headline ticking and the banner carousel. The carousel view must already be set
        // by initView, because this line has no null check.
        mEnableToScroll=true;
        mDiscover_ad_view.startImageCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the carousel and stops ticks until the next onResume.
        if (mDiscover_ad_view != null) {
            mDiscover_ad_view.pushImageCycle();
        }
        mEnableToScroll=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer thread with the view. Nulling it keeps the cancel in initValue from
        // acting on a dead timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void initView() {
        mOverPullScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.discover_fg_scrollview);
        mDiscover_ad_view = (ImageCycleView) rootView.findViewById(R.id.discover_ad_view);
        mTextSwitcher = (TextSwitcher) rootView.findViewById(R.id.textSwitcher);
        mProduct_detail_gv = (MeasureGridView) rootView.findViewById(R.id.discover_home_gv);
        mPhone_number_ll = (LinearLayout) rootView.findViewById(R.id.ll_phone_number);
        phone_number = (TextView) rootView.findViewById(R.id.phone_number);
    }

    @Override
    public void initListener() {
        mTextSwitcher.setOnClickListener(this);
        mPhone_number_ll.setOnClickListener(this);
        mDiscover_ad_view.setOnClickListener(this);
        mOverPullScrollView.setOnRefreshListener(this);
        mProduct_detail_gv.setOnItemClickListener(this);
    }

    @Override
    public void initValue() {
        // The adapter survives view recreation, since the fragment instance is shared, and is
        // reattached to each new grid.
        if (myGridViewAdapter == null)
            myGridViewAdapter = new DiscoverGridViewAdapter(context,mVersionName);
        mProduct_detail_gv.setAdapter(myGridViewAdapter);
        // setFactory makes the switcher build its child TextViews through makeView right away.
        // That is why makeView must cope with an empty mNoticeList.
        mTextSwitcher.setFactory(this);
        TextPaint paint = phone_number.getPaint();
        paint.setColor(getResources().getColor(R.color.text_a1816f));
        // setFlags replaces the paint's whole flag set, leaving underline as its only flag.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDiscover_ad_view.setImageCycleViewBg(R.drawable.discover_non_show);
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.transtoup));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.transtoupup));
        // Cancels any earlier timer so two tasks never tick together, which would advance id twice
        // per period.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // The first run comes after 1 ms, then one every 2000 ms. Fixed-rate scheduling runs late
        // ticks back to back to catch up.
        mTimer.scheduleAtFixedRate(new MessageTask(), 1, 2 * 1000);
        getDiscoverActivityData();
    }

    @Override
    public void onCallbackFromThread(String resultJson) {

    }

    @Override
    public void onCallbackFromThread(String resultJson, int resultCode) {
        switch (resultCode) {
            // Only the discover request code is handled, and any other result code is ignored.
            case Constants.CODE_DISCOVER_HOME://发现页面的请求接口
                DiscoverResponse mDiscoverResponse = new DiscoverResponse();
                mDiscoverResponse.parseResponse(resultJson);
                if (StateCode.dealCode(mDiscoverResponse, context, -1)) {
                    // The raw JSON is cached only after StateCode.dealCode accepts the response,
                    // so readCache always replays the last accepted payload.
                    new PreferenceUtils(MyApp.getInstance(),"cache").putString("discovercache",resultJson);
                    // Passing this as listener routes banner taps to onImageClick.
                    if (mDiscoverResponse != null && mDiscoverResponse.mBannerList != null)
                        mDiscover_ad_view.setImageResources((ArrayList<BannerInfoVO>) mDiscoverResponse.mBannerList, this);
                    // The new list may be shorter than the current id. countToNext wraps it on the
                    // next tick, and the switcher click checks bounds.
                    if (mDiscoverResponse != null && mDiscoverResponse.mNoticeList != null)
                        mNoticeList = (ArrayList<NoticeListVO>) mDiscoverResponse.mNoticeList;
                }else if(mDiscoverResponse.getResultCode()==500){
                    showToast(getResources().getString(R.string.request_timeout));
                    readCache();
                }
                // The pull-to-refresh spinner is stopped in every branch of this case, success or
                // not.
                if (mOverPullScrollView != null && mOverPullScrollView.isRefreshing())
                    mOverPullScrollView.onRefreshComplete();
                break;
        }
    }

    /**
     * Rebuilds the screen from the cached JSON. The "" default means nothing was cached, so
     * nothing changes. Notices are restored only when the cached banner list is present.
     */
    private void readCache(){
        String resultJsonCache= new PreferenceUtils(MyApp.getInstance(),"cache").getString("discovercache","");
        if(!StringUtil.isEmpty(resultJsonCache)){
            DiscoverResponse mDiscoverResponse = new DiscoverResponse();
            mDiscoverResponse.parseResponse(resultJsonCache);
            if(mDiscoverResponse.mBannerList!=null) {
                mDiscover_ad_view.setImageResources((ArrayList<BannerInfoVO>) mDiscoverResponse.mBannerList, this);
                if (mDiscoverResponse != null && mDiscoverResponse.mNoticeList != null)
                    mNoticeList = (ArrayList<NoticeListVO>) mDiscoverResponse.mNoticeList;
            }
        }
    }

    private void getDiscoverActivityData() {

        // Without a network it stops the spinner and shows a toast, and sends no request.
        if (!CheckNetWorkUtil.netWorkIsAvailable(this.context)) {
            if (mOverPullScrollView.isRefreshing())
                mOverPullScrollView.onRefreshComplete();
            showToast(getResources().getString(R.string.net_disvisiable));
            return;
        }
        ParamsSimple ps = new ParamsSimple();
        ps.addBody("client_type",2+"");
        ps.header();
        // The reply comes back through onCallbackFromThread tagged with CODE_DISCOVER_HOME.
        httpsRequest(Constants.BASE_URL+"/app/v4_0_0/findIndex.c",
                ps.toString(),
                false,"",
                Constants.CODE_DISCOVER_HOME,false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees every click first, then this dispatches on the view id.
        switch (v.getId()) {
            case R.id.textSwitcher:
                // A list replaced since the last tick can be shorter than id; the click then
                // opens nothing until countToNext wraps id.
                if (mNoticeList != null && id < mNoticeList.size()) {
                    Intent bannerIntent = new Intent();
                    bannerIntent.putExtra("web_url", mNoticeList.get(id).clickUrl);
                    bannerIntent.putExtra("web_title", mNoticeList.get(id).title);
                    bannerIntent.setClass(context, ComNoticeH5Activity.class);
                    context.startActivity(bannerIntent);
                }
                break;
            case R.id.ll_phone_number:
                // A new dialog is inflated on each tap, so state from a dismissed one is never
                // reused.
                final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_callserveshotline, null);
                // create the dialog
                final Dialog dialog = new Dialog(getActivity(), R.style.BkCardListDialog);
                dialog.setContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView hotlinePhonenumber_tv = (TextView) view.findViewById(R.id.hotlinePhonenumber_tv);
                Button canclehotline_bt = (Button) view.findViewById(R.id.canclehotline_bt);
                hotlinePhonenumber_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // ACTION_DIAL opens the dialer with the dialog's trimmed number filled
                            // in but does not place the call. The catch keeps a device with no
                            // dialer from crashing.
                            Intent intentPhone = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + hotlinePhonenumber_tv.getText().toString().trim()));
                            startActivity(intentPhone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                canclehotline_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // set the dialog location once the dialog has been inflated !
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.SlipDialogAnimation);
                WindowManager.LayoutParams wl = window.getAttributes();
                // Overrides the theme's window size so the bottom sheet spans the full screen
                // width. onWindowAttributesChanged then applies the change.
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(wl);
                // A tap outside the sheet closes it, as does the cancel button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
        }
    }

    @Override
    public Fragment getClassName() {
        return this;
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves view work to
     * mHandler.
     */
    private class MessageTask extends TimerTask {

        @Override
        public void run() {
            if(mEnableToScroll){
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * countToNext runs before updateText so the text shown is the new index.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    id = countToNext();
                    updateText();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the notice index after id, wrapping to 0 past the end. With 3 notices: id 2 gives 3,
     * modulo 3 is 0. With an empty list it always returns 0.
     */
    private int countToNext() {
        int flag = id + 1;
        if (mNoticeList.size() > 0) {
            if (flag > mNoticeList.size() - 1) {
                flag %= mNoticeList.size();
            }
        } else {
            flag = 0;
        }
        return flag;
    }

    /**
     * setText hands the text to the hidden child and swaps it in with the in and out animations
     * set in initValue. An empty list blanks the headline.
     */
    private void updateText() {
        if (mNoticeList.size() > 0) {
            mTextSwitcher.setText(mNoticeList.get(id).title);
        } else {
            mTextSwitcher.setText("");
        }
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        if (mNoticeList.size() > 0) {
            tv.setText(mNoticeList.get(id).title);
        } else {
            tv.setText("");
        }
        tv.setLines(1);
        tv.setEms(12);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(getResources().getColor(R.color.text_666666));
        return tv;
    }

    @Override
    public void onImageClick(BannerInfoVO info, int postion, View imageView) {
        // Taps on banners with no info or no clickUrl are ignored. Others open WebActivity with
        // the banner's URL and an empty title.
        if (info != null && info.clickUrl != null) {
            Intent bannerIntent = new Intent();
            bannerIntent.putExtra("web_url", info.clickUrl);
            bannerIntent.putExtra("web_title", "");
            bannerIntent.setClass(context, WebActivity.class);
            context.startActivity(bannerIntent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the adapter's fixed item order, and any position past 3 does nothing.
        // The id parameter here hides the id field. Position 2 sends no web_title.
        switch (position) {
            case 0:
                Intent mIntent = new Intent(getActivity(), WebActivity.class);
                mIntent.putExtra("web_title", "关于示例");
                mIntent.putExtra("web_url", Constants.BASE_STATIC_URL+"/app_static/h5/about.html");
                startActivity(mIntent);
                break;
            case 1:
                Intent nIntent = new Intent(getActivity(), WebActivity.class);
                nIntent.putExtra("web_title", "安全保障");
                nIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app/safety.html");
                startActivity(nIntent);
                break;
            case 2:
                Intent pIntent = new Intent(getActivity(), WebActivity.class);
                pIntent.putExtra("web_url", Constants.BASE_STATIC_URL + "/app_static/h5/help.html");
                startActivity(pIntent);
                break;
            case 3:
                Intent mBiHIntent = new Intent(getActivity(), BigHistoryActivity.class);
                startActivity(mBiHIntent);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // If the header is showing, the spinner is ended at once instead of waiting for the reply.
        // The data is then requested again.
        if (mOverPullScrollView.isShowHeader()) {
            mOverPullScrollView.onRefreshComplete();
        }
        getDiscoverActivityData();
    }

}
