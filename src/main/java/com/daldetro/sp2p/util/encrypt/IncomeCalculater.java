/*
 * Computes the total interest on a loan repaid in equal monthly instalments, with timeLimit used
 * as the principal, totlec as the number of months and aprYear as a yearly percentage. The result
 * is rounded half-up to two decimals. One method returns it as a String and the other as a double.
 */
package com.daldetro.sp2p.util.encrypt;

import java.math.BigDecimal;

public class IncomeCalculater {

	public static String calculatIncome(long timeLimit,long totlec,double aprYear){
		double aprMonth = aprYear/100/12;//月利率
		// Standard annuity payment P·r·(1+r)^n/((1+r)^n−1). Example: P=12000, aprYear=12 (r=0.01),
		// n=12 gives a payment of about 1066.19 and interest of 12×1066.19−12000 ≈ 794.28.
		double monthTotleIncome=timeLimit*aprMonth*Math.pow((1+aprMonth), totlec)/(Math.pow((1+aprMonth),totlec)-1);//每月还款
		double totleIncome=totlec*monthTotleIncome-timeLimit;//总还款利息 = 每月还款总额-投资本金
		totleIncome = Math.abs(totleIncome*100)/100;
		BigDecimal b=BigDecimal.valueOf(0.00);
		try {
			 b=new BigDecimal(totleIncome);
		} catch (Exception e) {
			// Reached when the value is NaN or infinite, for example aprYear 0 making 0/0; b still
			// holds zero, so "0.0" is returned.
			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return String.valueOf(f1); 
		}
		  double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return String.valueOf(f1);
	}

	public static double calculatIncomeToDouble(long timeLimit,long totlec,double aprYear){
		double aprMonth = aprYear/100/12;//月利率
		double monthTotleIncome=timeLimit*aprMonth*Math.pow((1+aprMonth), totlec)/(Math.pow((1+aprMonth),totlec)-1);//每月还款
		double totleIncome=totlec*monthTotleIncome-timeLimit;//总还款利息 = 每月还款总额-投资本金 
		totleIncome = Math.abs(totleIncome*100)/100;
		BigDecimal b=BigDecimal.valueOf(0.00);
		try {
			b=new BigDecimal(totleIncome);
		} catch (Exception e) {
			// Same fallback as the String version: with NaN or infinite interest the result is
			// 0.0.
			totleIncome = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return  totleIncome; 
		}
		totleIncome = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return totleIncome;
	}

}
