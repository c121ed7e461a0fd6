/*
 * One list entry with a boxed Long id and time, which stay null until set, plus a title and a
 * clickUrl.
 */
package com.daldetro.sp2p.bean.discover;

public class BigHistoryListVO {

    public Long id;
    public String title;
    public Long time;
    public String clickUrl;
}
