package com.daldetro.sp2p.activity.mine;

/**
 * 进行加载fragment之间数据的交互
 */
public interface FragmentBackCallInterface {
    /**
     * 回传一个key及其对应的值
     */
    void setActivityResult(String resultKey,String value);
}
