package com.daldetro.sp2p.activity.mine;

/**
 * 进行加载fragment之间数据的交互
 */
public interface FragmentBackCallInterface {
    /**
     * 回传金额及其对应的收益
     */
    void setActivityResult(String amount,String income);
}
