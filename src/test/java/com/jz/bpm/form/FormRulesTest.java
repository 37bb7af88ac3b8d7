/*
 * Checks the form rule engine through its static entry points: Algorithm.arithmetic for
 * expressions, Equation.compute for formula text, NumberToCN for amounts in capital numerals, and
 * FieldsUtil.getSummaryValue for totals over sub-table rows. Each test feeds literal input and
 * compares the returned text. The tests share no state except the default Locale, which the last
 * test changes and restores.
 */
package com.jz.bpm.form;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.module.form.controller.action.Equation;
import com.jz.bpm.util.Algorithm.Algorithm;
import com.jz.bpm.util.Algorithm.NumberToCN;
import com.jz.bpm.util.FieldsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.*;

/** The rules forms rest on: expressions, formulas, amounts in words, sub-table totals. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    /**
     * Normalises results so numbers compare as text. A BigDecimal loses its trailing zeros and is
     * printed without an exponent, so 2.50 gives "2.5" and 20.0 gives "20". Anything else, such as
     * a Boolean, a quoted string or null, goes through String.valueOf.
     */
    static String eval(String s) {
        Object o = Algorithm.arithmetic(s);
        return o instanceof BigDecimal ? ((BigDecimal) o).stripTrailingZeros().toPlainString() : String.valueOf(o);
    }

    @Test
    public void expressionsFollowPrecedenceSignsAndTypes() {
        assertEquals("14", eval("2+3*4"));
        assertEquals("20", eval("(2+3)*4"));
        assertEquals("-1", eval("-3+2"));
        // A unary minus may follow an operator and apply to a bracket: 1-4 is -3, negated to 3,
        // and times 2 gives 6.
        assertEquals("6", eval("2*-(1-4)"));
        // Division is not integer division, since 10/4 yields 2.5.
        assertEquals("2.5", eval("10/4"));
        assertEquals("1", eval("10%3"));
        assertEquals("true", eval("1+1==2&&3>2"));
        assertEquals("true", eval("2>=3||(!(1>2))"));
        // Quoted operands of > compare as strings, so the earlier of two same-format date strings
        // is not the greater.
        assertEquals("false", eval("\"2024-01-05\">\"2024-02-01\""));
        // + with a string operand concatenates, and a string result keeps its quotes.
        assertEquals("\"ab3\"", eval("\"ab\"+3"));
        // The @ operator matches the left text against a pattern ending in %, which here accepts
        // the remaining characters.
        assertEquals("true", eval("\"华北电子\"@\"华北%\""));
        assertEquals("true", eval("\"华北电子\".contains(\"电子\")"));
        assertEquals("false", eval("\"华北\".contains(\"电子\")"));
    }

    @Test
    public void badExpressionsGiveNull() {
        // Unbalanced brackets, a dangling operator, a string times a number and empty input each
        // return null rather than throwing.
        assertNull(Algorithm.arithmetic("(1+2"));
        assertNull(Algorithm.arithmetic("1+"));
        assertNull(Algorithm.arithmetic("\"a\"*2"));
        assertNull(Algorithm.arithmetic(""));
    }

    @Test
    public void formulasRoundChooseAndSpellAmounts() {
        // GetRoundValue(2.5) rounds up to 3, giving 6; the 2.4 case below rounds down to 2, giving
        // 4.
        assertEquals("6", eval(String.valueOf(new Equation("1").compute("GetRoundValue(2.5)*2"))));
        // In the "condition:value;否则:value" form, the branch whose condition holds is chosen, else
        // the 否则 branch; 1>2 is false, so 20 is returned.
        assertEquals("20", String.valueOf(new Equation("1").compute("1>2:10;否则:20")));
        assertEquals("壹仟零伍元伍角", new Equation("GetLocalMoney(1005.5)").compute("GetLocalMoney(1005.5)"));
        assertEquals("4", eval(String.valueOf(new Equation("1").compute("(GetRoundValue(2.4))*2"))));
        // A branch value may itself be a formula, and only the chosen branch's amount, 10, is
        // spelled out.
        String chosen = "2>1:GetLocalMoney(10);否则:GetLocalMoney(20)";
        assertEquals("壹拾元整", new Equation(chosen).compute(chosen));
        // DateDiff with "dd" counts the days between the two date strings, 9 here.
        assertEquals("9", eval(String.valueOf(new Equation("1").compute("DateDiff(\"dd\", \"2020-01-01\", \"2020-01-10\")"))));
        // 100003 needs a single 零 between the ten-thousands group and the units.
        assertEquals("壹拾万零叁元整", NumberToCN.NumberToCN("100003"));
        assertEquals("伍分", NumberToCN.NumberToCN("0.05"));
        assertEquals("负贰元整", NumberToCN.NumberToCN("-2"));
    }

    /**
     * Builds one sub-table row holding a single Qty cell. The value may be a Double, as Gson
     * parses JSON numbers, or a String as typed.
     */
    static LinkedTreeMap<String, Object> row(Object qty) {
        LinkedTreeMap<String, Object> m = new LinkedTreeMap<String, Object>();
        m.put("Qty", qty);
        return m;
    }

    @Test
    public void subTableTotalsReadNumbersAndTypedText() {
        ArrayList<LinkedTreeMap<String, Object>> rows = new ArrayList<LinkedTreeMap<String, Object>>();
        rows.add(row(10.0));
        rows.add(row("4"));
        rows.add(row(7.0));
        // For mixed cells, 10.0 + "4" + 7.0 = 21, so text cells are read as numbers. Count is 3,
        // max 10, min 4 and average 21/3 = 7, all printed without a decimal part when whole.
        assertEquals("21", FieldsUtil.getSummaryValue("sum", "Qty", rows));
        assertEquals("3", FieldsUtil.getSummaryValue("count", "Qty", rows));
        assertEquals("10", FieldsUtil.getSummaryValue("max", "Qty", rows));
        assertEquals("4", FieldsUtil.getSummaryValue("min", "Qty", rows));
        assertEquals("7", FieldsUtil.getSummaryValue("average", "Qty", rows));
        rows.clear();
        // An empty table gives an average of "0" rather than a division by zero.
        assertEquals("0", FieldsUtil.getSummaryValue("average", "Qty", rows));
        rows.add(row(-5.0));
        rows.add(row(-2.0));
        // Max over all-negative values is -2, so the maximum does not start from zero.
        assertEquals("-2", FieldsUtil.getSummaryValue("max", "Qty", rows));
        Locale was = Locale.getDefault();
        // A German default locale uses a comma as the decimal separator, yet the average of -5 and
        // -2 must still read -3.5. The finally block restores the Locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("-3.5", FieldsUtil.getSummaryValue("average", "Qty", rows));
        } finally {
            Locale.setDefault(was);
        }
    }
}
