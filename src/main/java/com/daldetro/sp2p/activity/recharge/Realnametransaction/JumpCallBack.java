package com.daldetro.sp2p.activity.recharge.Realnametransaction;

import android.support.v4.app.Fragment;

/**
 * 该接口用于Realnametransaction中fragment的跳转。
 */
public interface JumpCallBack{
    /**
     * 页面跳转 
     * @param f 当前碎片
     */
    public void jump(Fragment f);
}
