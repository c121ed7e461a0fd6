/*
 * Plain holder for two public string settings, app_server and app_static.
 */
package com.daldetro.sp2p.bean;

public class ConfigVO {

    // 接口服务器地址
    public String app_server;
    public String app_static;
}
