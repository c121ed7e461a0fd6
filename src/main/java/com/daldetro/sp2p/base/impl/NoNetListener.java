package com.daldetro.sp2p.base.impl;

/**
 * 网络监听接口
 */
public interface NoNetListener {

    /**
     * 没有网络的回调
     */
    void notifyNoNet();

    /**
     * 有网络的回调
     */
    void notifyHasNet();
}
