/*
 * Carries an error code, an error message and a sys_time value, all held as private fields.
 */
package com.daldetro.sp2p.bean;

public class BaseBean {

    private int code;//错误码
    private String msg;  //错误信息
    private long sys_time;
}
