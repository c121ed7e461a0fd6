/*
 * One bill line: type, cash and creation time, all strings.
 */
package com.daldetro.sp2p.bean.mine;

public class RecordItem {
	public String type;//": "1",
	public String cash ;//": 30 体现 端口 ：F55
	public String createtime;//": "20100405114901"
}
