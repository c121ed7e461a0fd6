/*
 * One list entry with a clickUrl, a title and a boxed Long id that stays null until set.
 */
package com.daldetro.sp2p.bean.discover;

public class NoticeListVO {

    public String clickUrl;
    public Long id;
    public String title;
}
