/*
 * Formats an amount as a Chinese capital-numeral money string: NumberToCN rounds to cents and
 * splits off the sign, yuan, jiao and fen, and integerToCN reads the yuan digits in groups of four
 * using the digit, unit and group tables. Both methods are static and share only these constant
 * tables.
 */
package com.jz.bpm.util.Algorithm;

import java.math.BigDecimal;

/**
 * 数字转人民币大写金额, 如 1005.5 -> 壹仟零伍元伍角
 */
public class NumberToCN {

    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] GROUPS = {"", "万", "亿", "兆"};

    public static String NumberToCN(String number) {
        // Rounds half up to two places, so 1.005 becomes 1.01; non-numeric text throws
        // NumberFormatException and null throws NullPointerException.
        BigDecimal money = new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        StringBuilder sb = new StringBuilder();
        if (money.signum() < 0) {
            sb.append("负");
            money = money.negate();
        }
        // Works in whole cents: 1005.5 gives 100550, hence yuan 1005, jiao 5, fen 0;
        // longValueExact throws if the cents overflow a long.
        long cents = money.movePointRight(2).longValueExact();
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        if (yuan > 0) {
            sb.append(integerToCN(yuan)).append("元");
        }
        // A whole amount ends with 整, and zero reads 零元整.
        if (jiao == 0 && fen == 0) {
            if (yuan == 0) sb.append("零元");
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(DIGITS[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append("零");
            }
            if (fen > 0) sb.append(DIGITS[fen]).append("分");
        }
        return sb.toString();
    }

    //整数部分按四位一组读, 中间的零只读一个, 末尾的零不读
    private static String integerToCN(long value) {
        String digits = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        int groupCount = (digits.length() + 3) / 4;
        // Walks groups from the highest, each from thousands to units; index counts from the left
        // and is negative for the missing leading digits of a short top group.
        for (int g = groupCount - 1; g >= 0; g--) {
            boolean groupHasDigit = false;
            for (int u = 3; u >= 0; u--) {
                int index = digits.length() - 1 - (g * 4 + u);
                if (index < 0) continue;
                int d = digits.charAt(index) - '0';
                if (d == 0) {
                    // Zeros only set a pending flag, and only after some digit was written, so a
                    // run of zeros yields one 零 before the next non-zero digit: 1005 gives 壹仟零伍.
                    if (sb.length() > 0) zero = true;
                } else {
                    if (zero) sb.append(DIGITS[0]);
                    zero = false;
                    sb.append(DIGITS[d]).append(UNITS[u]);
                    groupHasDigit = true;
                }
            }
            // An all-zero group gets no mark and trailing zeros are never written: 100000 gives
            // 壹拾万, while 10001 gives 壹万零壹 because the pending zero spans the group boundary.
            if (groupHasDigit) sb.append(GROUPS[g]);
        }
        return sb.toString();
    }
}
