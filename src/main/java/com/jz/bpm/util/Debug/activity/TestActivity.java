/*
 * Scratch screen that, when created, parses two fixed timestamps with Joda-Time, takes the whole
 * seconds between them and converts that count to minutes and hours at eight decimal places, then
 * prints "finish" through SystemUtil.out.
 */
package com.jz.bpm.util.Debug.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jz.bpm.R;
import com.jz.bpm.util.SystemUtil;

import java.math.BigDecimal;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;

public class TestActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        DateTime startTime = dateTime("2015-07-20 10:13:11");
        DateTime endTime = dateTime("2015-07-20 19:48:36");
        // PeriodType.seconds() puts the whole span into the seconds field, so getSeconds returns
        // the total rather than the remainder within a minute.
        Period p = new Period(startTime, endTime, PeriodType.seconds());
        int p1 = p.getSeconds();
        try {
            BigDecimal b1 = new BigDecimal(p1);
            // Eight decimals rounded half-down, e.g. 5400 seconds gives 90.00000000 minutes and,
            // below, 1.50000000 hours.
            String s1 = b1.divide(new BigDecimal("60"), 8, BigDecimal.ROUND_HALF_DOWN).toString();
            BigDecimal b2 = new BigDecimal(p1);
            String s2 = b2.divide(new BigDecimal("3600"), 8, BigDecimal.ROUND_HALF_DOWN).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        SystemUtil.out("finish");
    }

    private static DateTime dateTime(String time){
        DateTime curStartTime = new DateTime();
        try {
            // Tries a full date-time first, then a date alone; if both fail the current time set
            // above is returned.
            curStartTime = DateTime.parse(time, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            try {
                curStartTime = DateTime.parse(time, DateTimeFormat.forPattern("yyyy-MM-dd"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return curStartTime;
    }

    @Override
    public void onClick(View view) {

    }

    private String initPercentageByDivide(String s) {
        String result = "";
        try {
            double tempValue = Double.valueOf(s);
            // Divides the parsed number by 100, e.g. "25" gives "0.25"; text that does not parse
            // yields an empty string.
            result = (tempValue / 100) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
