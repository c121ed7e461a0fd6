/*
 * Turns numeric bank codes into a display name, an icon drawable and a card background drawable,
 * and turns asset type codes into an icon drawable. Each lookup is a stateless switch. The three
 * bank lookups handle the same sixteen codes, so a bank added to one of them must be added to the
 * other two, or its name, icon and background fall out of step. Unknown codes never throw: each
 * method returns a generic fallback instead.
 */
package com.daldetro.sp2p.common;

import com.daldetro.sp2p.R;

public class BankConstants {
    /**
     * 根据银行编号查询对应的银行名字
     * 
     * @param cardid 银行编号
     * @result 银行名字
     */
    public static String findBankName(int cardid) {
        String bnkNm;
        // Codes 1406 and 304 both give the same name, as they also do in the icon and background
        // lookups. Any code not listed falls to the generic word for bank; for example, 999
        // returns it.
        switch (cardid) {
            case 102:
                bnkNm = "工商银行";
                break;
            case 103:
                bnkNm = "农业银行";
                break;
            case 104:
                bnkNm = "中国银行";
                break;
            case 105:
                bnkNm = "建设银行";
                break;
            case 1406:/* 华夏银行 */
                bnkNm = "华夏银行";
                break;
            case 301:
                bnkNm = "交通银行";
                break;
            case 1405:/* 兴业银行 */
                bnkNm = "兴业银行";
                break;
            case 303:
                bnkNm = "光大银行";
                break;
            case 304:/* 华夏银行 */
                bnkNm = "华夏银行";
                break;
            case 1404:
                bnkNm = "中信银行";
                break;
            case 307:
                bnkNm = "平安银行";
                break;
            case 308:
                bnkNm = "招商银行";
                break;
            case 403:
                bnkNm = "邮政银行";
                break;
            case 310:
                bnkNm = "浦发银行";
                break;
            case 110:
                bnkNm = "民生银行";
                break;
            case 1407:
                bnkNm = "广发银行";
                break;
            default:
                bnkNm = "银行";
                break;
        }
        return bnkNm;
    }

    /**
     * 根据银行编号查询对应的银行图标
     * 
     * @param cardid 银行编号
     * @result 要显示的图片
     */
    public static int findBankIcon(int cardid) {
        int bnkNm;
        // Has the same sixteen cases as findBankName. An unknown code gets the nocard drawable, so
        // the result is always an R.drawable id and never 0.
        switch (cardid) {
            case 102:
                bnkNm = R.drawable.icon_icbc;
                break;
            case 103:
                bnkNm = R.drawable.icon_abc;
                break;
            case 104:
                bnkNm = R.drawable.icon_boc;
                break;
            case 105:
                bnkNm = R.drawable.icon_ccb;
                break;
            case 1406:/* 华夏银行 */
                bnkNm = R.drawable.icon_hxb;
                break;
            case 301:
                bnkNm = R.drawable.icon_bocm;
                break;
            case 1405:/* 兴业银行 */
                bnkNm = R.drawable.icon_cyb;
                break;
            case 303:
                bnkNm = R.drawable.icon_ceb;
                break;
            case 304:/* 华夏银行 */
                bnkNm = R.drawable.icon_hxb;
                break;
            case 1404:
                bnkNm = R.drawable.icon_cncb;
                break;
            case 307:
                bnkNm = R.drawable.icon_sdb;
                break;
            case 308:
                bnkNm = R.drawable.icon_cmb;
                break;
            case 403:
                bnkNm = R.drawable.icon_psbc;
                break;
            case 310:
                bnkNm = R.drawable.icon_spdb;
                break;
            case 110:
                bnkNm = R.drawable.icon_cmbc;
                break;
            case 1407:/* 广发银行 */
                bnkNm = R.drawable.icon_cgb;
                break;
            default:
                bnkNm = R.drawable.nocard;
                break;
        }
        return bnkNm;
    }

    /**
     * 根据银行编号查询对应的背景颜色
     * 
     * @param cardid 银行编号
     * @result 要显示的图片
     */
    public static int findBankBg(int cardid) {
        int bnkNm;
        // Mirrors findBankName case for case, with 1406 and 304 sharing bg_bank_hxb. The fallback
        // is bg_bank_add rather than any bank's background.
        switch (cardid) {
            case 102:
                bnkNm = R.drawable.bg_bank_icbc;
                break;
            case 103:
                bnkNm = R.drawable.bg_bank_abc;
                break;
            case 104:
                bnkNm = R.drawable.bg_bank_boc;
                break;
            case 105:
                bnkNm = R.drawable.bg_bank_ccb;
                break;
            case 1406:/* 华夏银行 */
                bnkNm = R.drawable.bg_bank_hxb;
                break;
            case 301:
                bnkNm = R.drawable.bg_bank_bocm;
                break;
            case 1405:/* 兴业银行 */
                bnkNm = R.drawable.bg_bank_cyb;
                break;
            case 303:
                bnkNm = R.drawable.bg_bank_ceb;
                break;
            case 304:/* 华夏银行 */
                bnkNm = R.drawable.bg_bank_hxb;
                break;
            case 1404:
                bnkNm = R.drawable.bg_bank_cncb;
                break;
            case 307:
                bnkNm = R.drawable.bg_bank_sdb;
                break;
            case 308:
                bnkNm = R.drawable.bg_bank_cmb;
                break;
            case 403:
                bnkNm = R.drawable.bg_bank_psbc;
                break;
            case 310:
                bnkNm = R.drawable.bg_bank_sqdb;
                break;
            case 110:
                bnkNm = R.drawable.bg_bank_cmbc;
                break;
            case 1407:
                bnkNm = R.drawable.bg_bank_cgb;
                break;
            default:
                bnkNm = R.drawable.bg_bank_add;
                break;
        }
        return bnkNm;
    }

    /**
     * Maps an asset type code to an icon drawable. The long is narrowed to int before the switch,
     * so only the low 32 bits count: 4294967297L becomes 1 and picks the case-1 icon. Codes 0 to
     * 4, 10 and 11 have their own cases. Anything else, including negative values, falls back to
     * the same icon as code 0.
     */
    public static int findAssertIcon(long assertType) {
        int image;
        switch ((int) assertType) {
            case 0:
                image = R.drawable.shanzhuancolor;
                break;
            case 1:
                image = R.drawable.qinuobaocolor;
                break;
            case 2:
                image = R.drawable.jingxuan_zhaiquancolor;
                break;
            case 3:
                image = R.drawable.zhaiyingbaocolor;
                break;
            case 4:
                image = R.drawable.diyabaocolor;
                break;
            case 10:
                // 可用余额
                image = R.drawable.keyong_yuecolor;
                break;
            case 11:
                // 全部资产
                image = R.drawable.gengduo;
                break;
            default:
                image = R.drawable.shanzhuancolor;
                break;
        }
        return image;
    }
}
