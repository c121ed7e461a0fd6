/*
 * Decides, on a bottom-tab switch, whether the home or investment fragment should reload its data.
 * Switching to any tab other than home records a home change time through UserSpUtil, and
 * switching to any tab other than investment likewise records an investment change time. Switching
 * back to either tab asks UserSpUtil, with the current time, whether a refresh is due.
 */
package com.daldetro.sp2p.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.daldetro.sp2p.activity.main.fragment.HomeFragment;
import com.daldetro.sp2p.activity.main.fragment.InvestmentFragment;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

/**
 * 底部菜单切换刷新辅助类
 */
public class TimeRreshUtils {
    private Context context;
    private Fragment fragment;

    public TimeRreshUtils(Context cont) {
        this.context = cont;
    }

    public void RefreshFragment(Fragment tabFragment) {

        fragment = tabFragment;

        // Stamping happens only for non-home targets, so the time checked on returning home is the
        // one recorded by the most recent switch to another tab.
        if (!(tabFragment instanceof HomeFragment)) {
            LogUtil.d("添加计时器 home ");
            UserSpUtil.recordTabChangeTime(System.currentTimeMillis());
            LogUtil.d("System.currentTimeMillis()=" + System.currentTimeMillis());

        }

        if (!(tabFragment instanceof InvestmentFragment)) {
            LogUtil.d("添加计时器 investment ");
            UserSpUtil.recordTabInvestmentChangeTime(System.currentTimeMillis());
        }


        if (tabFragment instanceof InvestmentFragment) {
            LogUtil.d("计算时间 investment");
            long time = System.currentTimeMillis();
            boolean reValinvestment = UserSpUtil.isNeedRefreshTabInvestmentChange(time, context);
            boolean reInvestment = UserSpUtil.isNeedRefreshInvestment(time,context);

            // The refresh runs only when the tab-change check is true and isNeedRefreshInvestment
            // is false; both answers come from UserSpUtil.
            if (reValinvestment&&(reInvestment==false)) {
                LogUtil.d("进行刷新 investment...");
                ((InvestmentFragment) tabFragment).investmentRefresh();
            }
        }


        if (tabFragment instanceof HomeFragment)  {
            long time = System.currentTimeMillis();
            LogUtil.d("计算时间 home fragment"+"time ="+time);
            boolean reVal = UserSpUtil.isNeedRefreshTabHome(time, context);
            boolean reHome = UserSpUtil.isNeedRefreshHome(time,context);

            // Same rule as for investment, but calling MainRefresh on the home fragment.
            if (reVal&&(reHome ==false)) {
                LogUtil.d("进行刷新 home fragment...");
                ((HomeFragment) tabFragment).MainRefresh();
            }
        }
    }



}
