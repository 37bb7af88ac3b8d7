/*
 * Evaluates a condition string by one of two routes: text holding the quoted `".contains("`
 * sequence gets a substring test between two quoted literals, and anything else is handed to
 * ExpressionEvaluator.Eval. The substring test collects every double-quoted span with a lazy regex
 * and passes each through StringUtil.removeStringFirstAndLastChar before comparing.
 */
package com.jz.bpm.util.Algorithm;

import com.jz.bpm.util.Algorithm.ExpressionEvaluator.ExpressionEvaluator;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 运算
 *
 */
public class Algorithm {

    /**
     * 计算条件表达式
     *
     * @param text 计算文本
     * @return true OR false
     */
    public static Object arithmetic(String text) {
        if (text.contains("\".contains(\"")) {
            return contains(text);
        } else {
            return ExpressionEvaluator.Eval(text);
        }
    }

    /**
     * 包含关系算法
     *
     * @param text 包含关系字符串
     * @return must bu type boolean
     */
    private static boolean contains(String text) {
        // The lazy `.*?` stops at the nearest closing quote, so `"ab".contains("b")` yields
        // exactly two matches, `"ab"` and `"b"`, rather than one span over the whole text.
        String regex = "\".*?\"";
        String con = "";
        Pattern pat = Pattern.compile(regex);
        Matcher matcher = pat.matcher(text);
        ArrayList<String> list = new ArrayList<String>();

        while (matcher.find()) {
            con = StringUtil.removeStringFirstAndLastChar(matcher.group());
            list.add(con);
        }


        // Only exactly two literals are compared; one, three or more give false.
        if (list.size() == 2 && list.get(0) != null && list.get(1) != null) {
            return list.get(0).contains(list.get(1));
        }

        return false;
    }

}
