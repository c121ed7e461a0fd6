/*
 * One bid record entry holding a name, a money amount and a bid time, all as strings.
 */
package com.daldetro.sp2p.bean.info;

public class BidRecordVO {

    public String reality_name;
    public String money;
    public String bidTime;

}
