/*
 * Summary of one pack product: its id, a double rate, a period count, wording text and a title.
 */
package com.daldetro.sp2p.bean.main;

/**
 * 组合标的数据结构（包括pid等）
 */
public class PackVO {
	public long pid_id;
	public double pack_apr;
	public long periods;
	public String modewording;
	public String title;
}
