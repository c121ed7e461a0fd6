/*
 * One list item holding a pid, a name and a title, the int fields type, pack_status and periods,
 * and string amount and rate fields.
 */
package com.daldetro.sp2p.bean.info;

/**
 * 新手专区
 */
public class FreshDetailItem {

    public long pid;
    public String name;
    public String title;
    public String computeLeftMoney;
    public int type;
    public int pack_status;
    public int periods;
    public String apr_format;
}
