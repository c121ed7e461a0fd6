/*
 * One entry whose receive_time, receive_all and status are all held as strings.
 */
package com.daldetro.sp2p.bean.info;

public class LoanRecordVO {

    public String receive_time;
    public String receive_all;
    public String status;
}
