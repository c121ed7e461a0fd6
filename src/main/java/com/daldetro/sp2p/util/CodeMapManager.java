/*
 * Hard-coded tables that link product numbers 1 to 5 with product tab labels and tab icons.
 * getProNumbyIndex and getProNamebyId map the same five labels to and from the same numbers.
 */
package com.daldetro.sp2p.util;

import com.daldetro.sp2p.R;

/**
 * APP使用的各种码表
 */
public class CodeMapManager {	
	/**
	 * Products 1 and 5 count only at stage 1, and products 2, 3 and 4 only at stage 2; any other
	 * product number gives false.
	 */
	public static boolean subscriptionIng(int productNo,int stage){
		if (productNo == 1 || productNo == 5 ){
			if (stage == 1){
				return true;
			}else{
				return false;
			}
		}else if (productNo == 2 || productNo == 3 || productNo == 4){
			if (stage == 2){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	/**
	 * An unmatched label returns 0. A null label throws NullPointerException, because equals is
	 * called on it.
	 */
	public static int getProNumbyIndex(String mpagertabtext){
		int type = 0;
		if (mpagertabtext.equals("\u7cbe\u9009\u503a\u5238")) {
			type = 1;
		} else if (mpagertabtext.equals("\u95ea\u8d5a\u8ba1\u5212")) {
			type = 2;
		} else if (mpagertabtext.equals("\u65b0\u624b\u4e13\u4eab")) {
			type = 3;
		} else if (mpagertabtext.equals("\u4f01\u8bfa\u5b9d")) {
			type = 4;
		} else if (mpagertabtext.equals("\u503a\u76c8\u5b9d")) {
			type = 5;
		} 
		return type;
	}
	
	/**
	 * Products 1 and 3 return 0, the same as an unmatched label, so this value cannot tell them
	 * apart from an unknown tab.
	 */
	public static int getProIconbyIndex(String mpagertabtext){
		int type = 0;
		if (mpagertabtext.equals("\u7cbe\u9009\u503a\u5238")) {
			type = 0;
		} else if (mpagertabtext.equals("\u95ea\u8d5a\u8ba1\u5212")) {
			type = R.drawable.no_sz;
		} else if (mpagertabtext.equals("\u65b0\u624b\u4e13\u4eab")) {
			type = 0;
		} else if (mpagertabtext.equals("\u4f01\u8bfa\u5b9d")) {
			type = R.drawable.no_qnb;
		} else if (mpagertabtext.equals("\u503a\u76c8\u5b9d")) {
			type = R.drawable.no_zyb;
		}
		return type;
	}
	/**
	 * An unknown number returns an empty string.
	 */
	public static String getProNamebyId(int productNo){
		String name = "";
		if (productNo ==1) {
			name = "\u7cbe\u9009\u503a\u5238";
		} else if (productNo ==2) {
			name = "\u95ea\u8d5a\u8ba1\u5212";
		} else if (productNo ==3) {
			name = "\u65b0\u624b\u4e13\u4eab";
		} else if (productNo == 4) {
			name = "\u4f01\u8bfa\u5b9d";
		} else if (productNo == 5) {
			name = "\u503a\u76c8\u5b9d";
		} 
		return name;
	}
}
