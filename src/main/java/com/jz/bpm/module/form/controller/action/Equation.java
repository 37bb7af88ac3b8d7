/*
 * Evaluates a form field's formula text into a value and posts that value to the view event bus.
 * The field constructor cleans the template formula with jzFormulationCompiler, moves each
 * conditional reference such as "{obj#cond#}" into maps through analysisByCon, and collects the
 * remaining {..} and [..] parameters. getValueByCompute then runs compute on an AsyncTask, and
 * setValue posts a SET EventOrder carrying IDLink. compute substitutes parameter values, rewrites
 * keywords, resolves "cond:value;" lists and the date and number functions, then hands the text to
 * Algorithm.arithmetic through Eval. When conditional references exist, the list path evaluates
 * row by row, caches inputs and results in mConParamValueHashMap and posts the rows itself.
 */
package com.jz.bpm.module.form.controller.action;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.Algorithm.Algorithm;
import com.jz.bpm.util.Algorithm.NumberToCN;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.FieldsUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;

public class Equation {
    final public static String TAG = "Equation";
    private String mFormulation; //公式的文本内容
    private FormTplDataFieldsBean mFieldsBean; //公式所属的字段类
    private JZDefaultCallbackListener mListener;
    /**
     * Filled by initFormulation after analysisByCon has replaced each conditional reference with
     * its bare form. Every match is kept in order, so a reference used twice appears twice. run
     * and the runformulation methods substitute over this list.
     */
    private ArrayList<String> mFormulationParams = new ArrayList(); //公式中引用的参数, 例如 {abc}、[edf]
    /**
     * Keys are "[obj]" or "{obj}" and values are one condition text. put replaces the old value,
     * so for a key only the last condition stored is kept. A non-empty map sends analysisFormula
     * down the condition branch.
     */
    private ConcurrentHashMap<String, String> mConditionFormulationParamHashMap = new ConcurrentHashMap<>(); //条件对象与其条件的对应关系
    /**
     * Maps a condition text to the {..} and [..] references inside it, as found by analysisParams.
     * runFirstTime and runMoreTime substitute exactly these.
     */
    private ConcurrentHashMap<String, ArrayList<String>> mParamHashMap = new ConcurrentHashMap<>(); //条件与其参数的集合
    /**
     * Row values keyed "[caption]", written by saveParams. getValueByCaption checks this map
     * before any global lookup. Entries are only overwritten and never removed, so a caption
     * loaded for an earlier row keeps its value until a later row replaces it.
     */
    private ConcurrentHashMap<String, Object> paramValues = new ConcurrentHashMap<>(); //参数值的集合

    /**
     * Holds the referenced-list rows whose condition held for the current outer row, each as a
     * one-entry map of field name to value. runByObjLsti clears it per outer row and passes it to
     * FieldsUtil.getSummaryValue.
     */
    ArrayList<LinkedTreeMap<String, Object>> objValueData = new ArrayList();
    /**
     * Keys are "con{i}_{l}" for a condition on outer row i against referenced row l, and
     * "formulation{i}" for the whole formula on row i. Each value maps every parameter to the text
     * last used, plus "value" holding the last result as a String. Example: row 2 checked against
     * referenced row 0 uses "con2_0". Keys depend only on row positions.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mConParamValueHashMap = new ConcurrentHashMap<>(); //已计算过的参数值及结果
    /**
     * Needed for localized names. Only GetLocaleQuarter checks it for null; GetLocalMonth,
     * GetLocaleWeek and GetLocaleDayOfWeek read resources from it directly, so they need a
     * non-null context.
     */
    public Context mContext;
    /**
     * Matches "(" and everything up to the first ")", including that ")". Nested calls
     * are not split. GetYear("2020-05-03") matches whole, and in GetLocalMoney(GetRoundValue(3.4))
     * only the inner call can be resolved before the outer one.
     */
    String regularKye = "\\(([^\\)]*)\\)";
    /**
     * Passed unchanged to every EventOrder this instance posts. It is replaced on each
     * getValueByCompute call.
     */
    ArrayList IDLink = new ArrayList();

    /**
     * Only parses the formula. No value is computed until getValueByCompute is called.
     */
    public Equation(FormTplDataFieldsBean fieldsBean, JZDefaultCallbackListener listener, Context context) {
        mFieldsBean = fieldsBean;
        mListener = listener;
        this.mContext = context;
        initFormulation();
    }

    /**
     * mFieldsBean stays null and the maps stay empty, so compute takes the plain branch, run finds
     * no parameters and the text goes straight to the function rewrites and Eval. The returned
     * value is not stored.
     */
    public Equation(String formulation) {
        mFormulation = formulation;
        compute(mFormulation);
    }

    /**
     * Form id used to resolve [caption] references. setmFormId assigns it during initFormulation.
     */
    String mFormId;

    //初始化
    private void initFormulation(){
        // The order matters. The compiler first turns entities, full-width punctuation and markers
        // into plain text so the regexes below can see braces and '#'. analysisByCon must run
        // before analysisParams so the parameter list holds "{obj}" and not "{obj#cond#}". Any
        // exception leaves the fields as far as they were set.
        try{
            if ((mFieldsBean == null)
                    || (mFieldsBean.getFormulation() == null)
                    || (mFieldsBean.getFormulation().equals(""))) { //1.空值判断
                return;
            }
            // Returns null for an empty formula, and then nothing further is parsed.
            String formulation = jzFormulationCompiler(mFieldsBean.getFormulation());


            if (formulation != null) {

                mFormulation = analysisByCon(formulation);
                mFormulationParams = analysisParams(mFormulation);         //参数数组集合;
                // Runs last because it needs mFieldsBean to be present, which the guard above has
                // already checked.
                setmFormId();

            }
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Each call starts a new task. The result is not returned; setValue posts it from the
     * background thread.
     */
    public void getValueByCompute(ArrayList idLink) {
        IDLink = idLink;
        // The argument is not read by doInBackground.
        new Equation.RunInBackground().execute("");//开启异步
    }

    //执行计算(返回)
    public Object compute(String formulation) {
        // Returns the rewritten text as a String when GetLocalMoney is used, otherwise Eval's
        // result, and null when any step throws or when analysisFormula took the condition branch.
        Object value=null;
        try{
            String newString =new String(formulation);
            String mdata=analysisFormula(newString);
            value=mdata;
            // The check reads the argument, not the field's whole formula mFormulation. So CASE
            // conditions passed through here are still evaluated when the field formula uses
            // GetLocalMoney.
            if(!formulation.contains("GetLocalMoney("))//包含GetLocalMoney时结果为文本,不需要计算
                value = Eval(mdata);
        }catch (Exception e){
            e.printStackTrace();
            value = null;
        }
        return value;
    }



    //计算公式
    private String analysisFormula(String formulation) {
        String newForm=null;
        // In this branch newForm stays null. For detail fields the results are written into the
        // list rows and posted by runByObjLsti, not returned.
        if(mConditionFormulationParamHashMap.size()>0){//存在"{#", 执行条件
            if(mFieldsBean.isMainFormField()){
                analysisCondition();
            }else{
                analysisConditionByList();
            }
        } else{
            // Parameters are substituted first so every later step works on literal values.
            // replaceChinese runs before runByCase because it turns "否则" into the "else" that
            // runByCase looks for, and "并且"/"或者" into operators the conditions need. Date
            // functions run before number functions, so GetRoundValue(DateDiff(...)) sees a
            // number.
            String newString = run(formulation);          //参数数组集合;
            newString=replaceChinese(newString);
            newString = runByCase(newString);//解决CASE语法问题
            newString = replaceDateProcessing(newString);//解决各种年、季、月、周的问题
            newString = replaceNumberProcessing(newString);//处理四舍五入等操作
            //移除下划线和空白字符
            newString = MathUtil.regularReplaceAll(newString, "[_\\s]", "");
            newForm = newString;
        }
        return newForm;
    }

    //处理CASE问题
    private String runByCase(String formulation) {
        String result = new String(formulation);
            if(formulation.contains(":")&&formulation.contains(";") ){


                String[] conditions = StringUtil.analysisStringData(formulation, ";");
                for (String con : conditions) {
                    if(con.contains(":")) {
                        String[] con1 = StringUtil.analysisStringData(con, ":");
                        if(con1[0].equals("else")){
                            result=con1[1];
                            break;
                        }else{
                            // compute runs the full pipeline on the condition, including this
                            // method again; a condition without ':' and ';' passes through
                            // untouched. A result that is not a Boolean counts as false.
                            Object out = compute(con1[0]);
                            if(out instanceof Boolean) {
                                if ((boolean)out==true) {
                                    result = con1[1];
                                    break;
                                }
                            }
                        }
                    }
                }


        }
        return result;
    }

    /**
     * 处理日期时间
     * @return
     */
    public String replaceDateProcessing(String string) {
        // No function name here is a substring of another, so each step rewrites only its own
        // calls. If a step throws, the text as rewritten by the earlier steps is returned.
        String formulation = new String(string);
        //公式中用到GetYear函数，返回日期的年,以值类型返回
        try{
            formulation = replaceDateByGetYear(formulation);
            //公式中用到GetQuarter函数，返回日期的季度(公历)
            formulation = replaceDateByGetQuarter(formulation);
            //公式中用到GetLocaleQuarter函数，返回日期的本地化季节
            formulation = replaceDateByGetLocaleQuarter(formulation);
            //公式中用到GetMonth函数，返回日期的月份，以值类型返回
            formulation = replaceDateByGetMonth(formulation);
            //公式中用到GetLocalMonth函数，返回日期的本地化月份
            formulation = replaceDateByGetLocalMonth(formulation);
            //公式中用到GetWeek函数，返回日期的周，以值类型返回
            formulation = replaceDateByGetWeek(formulation);
            //公式中用到GetLocaleWeek函数，返回日期的本地化周
            formulation = replaceDateByGetLocaleWeek(formulation);

            formulation = replaceDateByGetDayOfWeek(formulation);

            //公式中用到GetLocaleDayOfWeek函数，返回日期的本地化星期
            formulation = replaceDateByGetLocaleDayOfWeek(formulation);

            //公式中用到DateDiff函数，返回两日期之间的差值，以值类型返回
            formulation = replaceDateDiff(formulation);
        }catch (Exception e){ e.printStackTrace();}
        return formulation;
    }

    //处理取整、大写金额等问题
    public String replaceNumberProcessing(String string) {
        String formulation = new String(string);
        try {
            //公式中用到GetRoundValue函数，四舍五入取整
            formulation = replaceNumberByGetRoundValue(formulation);
            //公式中用到GetCeilValue函数，向上取整
            formulation = replaceNumberByGetCeilValue(formulation);
            //公式中用到GetLocalMoney函数，返回本地化的人民币大写
            formulation = replaceNumberByGetLocalMoney(formulation);

        }catch (Exception e){ e.printStackTrace();}
        return formulation;
    }


    //当formulation中包含GetYear正则表达式时，进行替换操作
    //公式中用到GetYear函数，返回日期的年
    private String replaceDateByGetYear(String string){
        // The fixed prefix and suffix are cut by length, so the argument is expected in double
        // quotes. Example: GetYear("2020-05-03") leaves "2020-05-03" and becomes "2020". replace
        // changes every identical call at once, so a repeated item later in the loop finds nothing
        // left to replace.
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetYear"+regularKye);;
        for (String item : getItems) {
            String text=new String(item);
            String start = "GetYear(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            int out = dateTime.getYear();

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }

    //当formulation中包含GetQuarter正则表达式时，进行替换操作
    //公式中用到GetQuarter函数，返回日期的季度(公历)
    private String replaceDateByGetQuarter(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetQuarter"+regularKye);;
        for (String item : getItems) {
            String text=new String(item);
            String start = "GetQuarter(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            final int month = dateTime.getMonthOfYear();
            // Integer division maps months to quarters. Month 5 gives (5-1)/3 = 1, written as 2;
            // month 12 gives 3, written as 4.
            int out = (month - 1) / 3;
            formulation = formulation.replace(item, (out+1)+ "");
        }

        return formulation;
    }


    //当formulation中包含GetLocaleQuarter正则表达式时，进行替换操作
    //公式中用到GetLocaleQuarter函数，返回日期的季节(公历)，以本地化字符返回
    private String replaceDateByGetLocaleQuarter(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetLocaleQuarter"+regularKye);;
        for (String item : getItems) {
            String out = "";
            String text=new String(item);
            String start = "GetLocaleQuarter(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            final int month = dateTime.getMonthOfYear();
            // Same quarter index as GetQuarter, from 0 to 3, so January to March gives spring and
            // October to December winter. With a null context out stays "" and the call is
            // replaced by nothing.
            int n = (month - 1) / 3;


            if(mContext!=null)
                switch (n) {
                    case 0:
                        out = mContext.getResources().getString(R.string.spring);
                        break;
                    case 1:
                        out = mContext.getResources().getString(R.string.summer);
                        break;
                    case 2:
                        out = mContext.getResources().getString(R.string.autumn);
                        break;
                    case 3:
                        out = mContext.getResources().getString(R.string.winter);
                        break;
                }
            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }

    //当formulation中包含GetMonth正则表达式时，进行替换操作
    //公式中用到GetMonth函数，返回日期的月份，以值类型返回
    private String replaceDateByGetMonth(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetMonth"+regularKye);;
        for (String item : getItems) {
            String text=new String(item);
            String start = "GetMonth(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            final int out = dateTime.getMonthOfYear();

            formulation = formulation.replace(item, out+ "");
        }

        return formulation;
    }

    //当formulation中包含GetLocalMonth正则表达式时，进行替换操作
    //公式中用到GetLocalMonth函数，返回日期的本地化月份
    private String replaceDateByGetLocalMonth(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetLocalMonth"+regularKye);;
        for (String item : getItems) {
            String out = "";
            String text=new String(item);
            String start = "GetLocalMonth(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            // getMonthOfYear 为 1-12，转为从 0 开始的下标
            int n = dateTime.getMonthOfYear() - 1;

            switch (n)
            {
                case 0: out = mContext.getResources().getString(R.string.January); break;
                case 1: out = mContext.getResources().getString(R.string.February); break;
                case 2: out = mContext.getResources().getString(R.string.March);  break;
                case 3: out = mContext.getResources().getString(R.string.April);  break;
                case 4: out = mContext.getResources().getString( R.string.May);  break;
                case 5: out = mContext.getResources().getString( R.string.June);  break;
                case 6: out = mContext.getResources().getString( R.string.July);  break;
                case 7: out = mContext.getResources().getString( R.string.August);  break;
                case 8: out = mContext.getResources().getString( R.string.September);  break;
                case 9: out = mContext.getResources().getString( R.string.October); break;
                case 10: out = mContext.getResources().getString( R.string.November);  break;
                case 11: out = mContext.getResources().getString( R.string.December);  break;
            }
            formulation = formulation.replace(item, out+ "");
        }

        return formulation;
    }


    //当formulation中包含GetWeek正则表达式时，进行替换操作
    //公式中用到GetWeek函数，返回日期所在的周，以值类型返回
    private String replaceDateByGetWeek(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetWeek"+regularKye);;
        for (String item : getItems) {
            String text=new String(item);
            String start = "GetWeek(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            // Joda's ISO week of the week-based year, from 1 to 53. Early January can belong to
            // the previous year's last week: 2021-01-01 gives 53.
            int out = dateTime.getWeekOfWeekyear();

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }

    //当formulation中包含GetLocaleWeek正则表达式时，进行替换操作
    //公式中用到GetLocaleWeek函数，返回日期所在的本地化周
    private String replaceDateByGetLocaleWeek(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetLocaleWeek"+regularKye);;
        for (String item : getItems) {

            String text=new String(item);
            String start = "GetLocaleWeek(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            int out = dateTime.getWeekOfWeekyear();


            String lan = mContext.getResources().getString(R.string.week) ;
            String text2 ="";
            // When the localized word is "周" the week number is placed between "第" and that word,
            // as in "第5周". Otherwise the word follows the number directly, for example "5"
            // followed by the localized word.
            if(lan.equals("周")){
                text2 ="第"+out+lan;
            }else
                text2 =out +lan;
            formulation = formulation.replace(item, text2 + "");
        }

        return formulation;
    }


    //当formulation中包含GetDayOfWeek正则表达式时，进行替换操作
    //返回一个介于1 和 7 之间的整数，这些整数各自代表一星期中的某一天。
    private String replaceDateByGetDayOfWeek(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetDayOfWeek"+regularKye);;
        for (String item : getItems) {
            String text=new String(item);
            String start = "GetDayOfWeek(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            // Joda ISO numbering: Monday is 1 and Sunday is 7.
            int out = dateTime.getDayOfWeek();

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }


    //当formulation中包含GetLocaleDayOfWeek正则表达式时，进行替换操作
    //公式中用到GetLocaleDayOfWeek函数，返回日期的本地化星期
    private String replaceDateByGetLocaleDayOfWeek(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetLocaleDayOfWeek"+regularKye);;
        for (String item : getItems) {
            String out="";//返回：String（本地化 星期x）
            String text=new String(item);
            String start = "GetLocaleDayOfWeek(\"";
            String end = "\")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            DateTime dateTime =dateTime(data);
            // Uses the same ISO numbering as GetDayOfWeek, so case 1 is Monday.
            int n = dateTime.getDayOfWeek();
            switch (n)
            {
                case 1: out = mContext.getResources().getString(R.string.monday); break;
                case 2: out = mContext.getResources().getString(R.string.tuesday); break;
                case 3: out = mContext.getResources().getString( R.string.wednesday);  break;
                case 4: out = mContext.getResources().getString( R.string.thursday);  break;
                case 5: out = mContext.getResources().getString( R.string.friday);  break;
                case 6: out = mContext.getResources().getString( R.string.saturday);  break;
                case 7: out = mContext.getResources().getString( R.string.sunday); break;

            }

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }


    //当formulation中包含DateDiff正则表达式时，进行替换操作
    //公式中用到DateDiff函数，返回两日期之间的差值，以值类型返回
    private String replaceDateDiff(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "DateDiff"+regularKye);;
        for (String item : getItems) {
            String out="";
            String text=new String(item);
            String start = "DateDiff(";
            String end = ")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            String[] datas = StringUtil.analysisStringData(data, ",");
            if (datas.length == 3) {

                DateTime dateTime1=dateTime(datas[1]);
                DateTime dateTime2=dateTime(datas[2]);
                if (datas[0].equals("\"dd\"")) {
                    // A single-field Period counts whole units from the first date to the second,
                    // negative when the second is earlier. Example:
                    // DateDiff("dd","2020-05-01","2020-05-03") gives 2.
                    Period period = new Period(dateTime1, dateTime2, PeriodType.days());

                    out =period.getDays() + "";
                } else if (datas[0].equals("\"ww\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.weeks());
                    out =period.getWeeks() + "";
                } else if (datas[0].equals("\"mm\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.months());
                    out =period.getMonths() + "";
                } else if(datas[0].equals("\"qq\"")){

                    // Compares only the quarter numbers within a year and ignores the years:
                    // January 2020 against April 2021 gives 2 - 1 = 1.
                    int m1=dateTime1.getMonthOfYear();
                    int m2=dateTime2.getMonthOfYear();
                    int n1=(m1-1)/3+1;
                    int n2=(m2-1)/3+1;
                    out =(n2 - n1) + "";
                }else if (datas[0].equals("\"yy\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.years());
                    out =period.getYears() + "";
                } else if (datas[0].equals("\"hh\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.seconds());
                   int seconds= period.getSeconds();
                    BigDecimal h = new BigDecimal (seconds);
                    // Hours are derived from whole seconds with 8 decimal places: 5400 seconds
                    // gives 1.50000000.
                    BigDecimal diff=h.divide(new BigDecimal(60 * 60), 8, BigDecimal.ROUND_HALF_DOWN);
                    out =diff.toString();
                } else if (datas[0].equals("\"mi\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.seconds());
                    int seconds= period.getSeconds();
                    BigDecimal min = new BigDecimal (seconds);
                    BigDecimal diff=min.divide(new BigDecimal(60), 8, BigDecimal.ROUND_HALF_DOWN);
                    out =diff.toString();
                }else if (datas[0].equals("\"ss\"")) {
                    Period period = new Period(dateTime1, dateTime2, PeriodType.seconds());
                    out =period.getSeconds() + "";
                }
                formulation = formulation.replace(item, out + "");
            }
        }

        return formulation;
    }


    //当formulation中包含GetLocalMoney正则表达式时，进行替换操作
    //公式中用到GetLocalMoney函数，返回本地化的人民币大写
    private String replaceNumberByGetLocalMoney(String string){
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetLocalMoney"+regularKye);;
        for (String item : getItems) {
            String out="";
            String text=new String(item);
            String start = "GetLocalMoney(";
            String end = ")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            try {

                out = NumberToCN.NumberToCN(data);

            } catch (Exception e) {
                e.printStackTrace();

            }

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }


    //当formulation中包含GetRoundValue正则表达式时，进行替换操作
    //公式中用到GetRoundValue函数，四舍五入取整
    public String replaceNumberByGetRoundValue(String string) {
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetRoundValue"+regularKye);;
        for (String item : getItems) {
            String out="";
            String text=new String(item);
            String start = "GetRoundValue(";
            String end = ")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            try {
                // new BigDecimal(double) keeps the exact binary value before HALF_UP rounding.
                // Ties round away from zero: 2.5 gives 3 and -2.5 gives -3. Text that is not a
                // number replaces the call with "".
                double mNumber = Double.valueOf(data);
                BigDecimal numberOfMoney = new BigDecimal(mNumber);
                int output = numberOfMoney.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                out = output+ "";

            } catch (Exception e) {
                e.printStackTrace();

            }

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }



    //当formulation中包含GetCeilValue正则表达式时，进行替换操作
    //公式中用到GetCeilValue函数，向上取整
    public String replaceNumberByGetCeilValue(String string) {
        String formulation = new String(string);
        ArrayList<String> getItems = new ArrayList<>();
        getItems = MathUtil.regular(formulation , "GetCeilValue"+regularKye);;
        for (String item : getItems) {
            String out="";
            String text=new String(item);
            String start = "GetCeilValue(";
            String end = ")";
            String data = StringUtil.removeString(text, 0, start.length());
            data = StringUtil.removeString(data, data.length() - end.length(), data.length());
            try {
                double mNumber = Double.valueOf(data);
                BigDecimal numberOfMoney = new BigDecimal(mNumber);
                // CEILING rounds toward positive infinity: 2.1 gives 3 and -2.1 gives -2. Text
                // that is not a number replaces the call with "".
                int output = numberOfMoney.setScale(0,BigDecimal.ROUND_CEILING).intValue();
                out = output+ "";
           } catch (Exception e) {
                e.printStackTrace();

            }

            formulation = formulation.replace(item, out + "");
        }

        return formulation;
    }


    /**
     * Main-form fields resolve captions in their own entity form. Detail fields use the form of
     * their list group, so [caption] finds sibling columns.
     */
    private void setmFormId() {
        if (mFieldsBean.isMainFormField()) {
            mFormId = mFieldsBean.getEntityFormId();
            return;
        }
        // 明细字段,得到其所在的分组的formID
        mFormId = FieldsUtil.getFormIdByListField(mFieldsBean);
        return;
    }

    //解析带条件的引用, 记录条件并替换为引用对象
    private String analysisByCon(String formulation) {
        String formulation1 = formulation;
        String regex= "\\{.*?\\#.*?\\#.*?\\}|\\[.*?\\#.*?\\#.*?\\]" ;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(formulation1 );
        while (matcher.find()) {
            String conResult = matcher.group();
            if (conResult.startsWith("[") && conResult.endsWith("]")) {
                String obj = getObjWithCondition(conResult);
                ArrayList<String> list = getCondition(conResult);
                for (String con : list) {
                    mConditionFormulationParamHashMap.put("[" + obj + "]", con);
                    ArrayList conList = analysisParams(con);
                    mParamHashMap.put(con, conList);
                    formulation1 = StringUtil.replaceAll(formulation1,conResult,"["+obj+"]");
                }
            }

            if (conResult.startsWith("{") && conResult.endsWith("}")) {
                String obj = getObjWithCondition(conResult);
                ArrayList<String> list = getCondition(conResult);
                for (String con : list) {
                    mConditionFormulationParamHashMap.put("{" + obj + "}", con);
                    ArrayList conList = analysisParams(con);
                    mParamHashMap.put(con, conList);
                    formulation1 = StringUtil.replaceAll(formulation1,conResult,"{"+obj+"}");
                }
            }
        }
        return  formulation1;
    }

    //取出公式中所有 {...} 与 [...] 形式的参数
    private ArrayList analysisParams(String params) {
        ArrayList list = new ArrayList();
        String regex= "[\\{].*?[\\}]|[\\[].*?[\\]]" ;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(params);
        while (matcher.find()) {
            String conResult = matcher.group();
            list.add(conResult);
        }

        return list;
    }


    //根据特定规则 取payrate#工时=配置#,成为小的逻辑计算块儿
    private ArrayList getCondition(String formulation) {
        ArrayList list =new ArrayList();
        if (formulation == null)
            return null;
        String regex= "\\#.*?\\#" ;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(formulation);
        while (matcher.find()) {
            String conResult = StringUtil.removeStringFirstAndLastChar(matcher.group());
            list.add(conResult);
        }
        return list;
    }

    //去掉外层括号后, 取第一个"#"之前的引用对象
    private String getObjWithCondition(String formulation) {
        String newString = formulation;
        if ((formulation.startsWith("{") && formulation.endsWith("}"))
                || formulation.startsWith("[") && formulation.endsWith("]")) {
            newString = StringUtil.removeStringFirstAndLastChar(formulation);
        }
        String[] datas = StringUtil.analysisStringData(newString, "#");
        if (datas != null && datas.length > 1) {
            return datas[0];
        }
        return null;
    }

    //条件判断
    private void analysisConditionByList() {
        String listId = FieldsUtil.getListFieldIDByChild(mFieldsBean);
        ConcurrentHashMap<String, String> findNameByFieldName = ((JZListField) GlobalFormVariable.findformViewByID
                .get(listId)).getFindNameByFieldName();
        for (String obj : DataUtil.hashMapGetKeys(mConditionFormulationParamHashMap)) {

            String con = DataUtil.hashMapGet(mConditionFormulationParamHashMap, obj).toString();
            Object value = DataUtil.getViewData(FieldsUtil.getListFieldIDByChild(mFieldsBean));
            if (value instanceof ArrayList) {
                ArrayList<String> params = mParamHashMap.get(con);
                ArrayList<LinkedTreeMap<String,Object>> listData = (ArrayList<LinkedTreeMap<String,Object>>) value;
                if(obj.startsWith("[") && obj.endsWith("]")){//单个字段,直接遍历数组,

                }

                if(obj.startsWith("{") && obj.endsWith("}")){//明细字段,所有obj的值都要参与计算
                    runByObjLsti(obj,con, listId,listData,params,findNameByFieldName);
                }
            }
        }
    }

    /**
     * Collects the rows to post. These are the same row maps as in listData, already changed in
     * place, and the list is cleared at the start of each runByObjLsti.
     */
    ArrayList<LinkedTreeMap<String,Object>> newlistData = new ArrayList();


    //遍历对象，取出引用字段后的所有值，如果其中有任何值 满足if条件。则可以计算
    private void runByObjLsti(String obj,String con ,String listId,ArrayList<LinkedTreeMap<String, Object>> listData, ArrayList<String> params,ConcurrentHashMap<String, String> findNameByFieldName) {
        //引用字段的id
        String objId = FieldsUtil.getIdByCaption(StringUtil.removeStringFirstAndLastChar(obj),
                FieldsUtil.getFormIdByListField(mFieldsBean));

        //发现关联的列表，并全部找到
        String objListId = FieldsUtil.getIdByCaption(FieldsUtil.getGroupNameByName(StringUtil.removeStringFirstAndLastChar(obj),mFormId),FieldsUtil.getFormIdByListField(mFieldsBean));
        Object objListValue= FieldsUtil.getValueByID(objListId);
        FormTplDataFieldsBean objFieldsBean = GlobalFormVariable.findformViewByID.get(objId).getmFieldsBean();
        ConcurrentHashMap<String, String> objFindNameByFieldName = ((JZListField) GlobalFormVariable.findformViewByID
                .get(objListId)).getFindNameByFieldName();
        ConcurrentHashMap<String, String> objFindFieldNameByName = ((JZListField) GlobalFormVariable.findformViewByID
                .get(objListId)).getFindFieldNameByName();
        if(objListValue instanceof ArrayList){
            ArrayList<LinkedTreeMap<String, Object>> ObjlistData = (ArrayList<LinkedTreeMap<String, Object>>) objListValue;

            newlistData.clear();

            for(int i = 0; i < listData.size();i++){//大循环，遍历每一个值
                LinkedTreeMap<String, Object> item =listData.get(i);
                saveParams(item,findNameByFieldName);
                objValueData.clear();
                for(int l = 0;l < ObjlistData.size();l++ ){

                    LinkedTreeMap<String, Object> objItem = ObjlistData.get(l);

                    // Loaded after the outer row, so a caption present in both lists resolves to
                    // the referenced row while the condition is checked.
                    saveParams(objItem,objFindNameByFieldName);
                    String comFormulation = new String (con);
                    String conkey="con"+String.valueOf(i)+"_"+String.valueOf(l);
                    if(mConParamValueHashMap.containsKey(conkey)) {
                        runMoreTime( params, comFormulation, conkey, objFindFieldNameByName, objItem, obj);
                    }else//第一次执行
                        runFirstTime(params, comFormulation, conkey, objFindFieldNameByName, objItem, obj);
                }
                // The caption of obj is mapped to its field name so the summary reads the right
                // column of the matching rows.
                String objNewValue= FieldsUtil.getSummaryValue(objFieldsBean.getSummary() ,objFindFieldNameByName.get(StringUtil.removeStringFirstAndLastChar(obj)),objValueData);
                Object out = null;

                String conkey="formulation"+String.valueOf(i);
                if(mConParamValueHashMap.containsKey(conkey))//之前执行过,获取之前的配置
                    out = runformulationMoreTime(obj, objNewValue, conkey);
                else // 第一次执行
                    out = runformulationFirstTime(obj, objNewValue, conkey);
                //存到数据
                item.put(mFieldsBean.getFieldName(),out);
                newlistData.add(item);
            }
            // An empty list posts nothing.
            if(newlistData.size() > 0)//最后一次返回时设置值
              setResultValue( newlistData, listId);
        }
    }

    /**
     * Each parameter's current text is compared with the cached text; obj uses the new aggregate.
     * A parameter missing from the cache counts as changed. On any change everything is
     * substituted and evaluated again and the cache is updated; otherwise the cached "value"
     * String is returned, so a cache hit yields a String rather than the evaluator's original
     * object.
     */
    private Object runformulationMoreTime(String obj, String objNewValue,
                                        String conkey) {
        ConcurrentHashMap<String, String> conParamValue = mConParamValueHashMap.get(conkey);
        String formulationAllText=new String(mFormulation);
      boolean isNeedCon=false;
        for (String param :mFormulationParams){
            String textValue;
            if(param.equals(obj))
               textValue=objNewValue;
           else textValue = getValueByCaption(param,mFormId);
            if(!textValue.equals(conParamValue.get(param))){
                isNeedCon=true;
                conParamValue.put(param, textValue);
            }
        }
        Object out = null;
        //判断，是否要在遍历一次
        if(isNeedCon){//需要重新遍历一次求值

            for (String param :mFormulationParams){
                String textValue = conParamValue.get(param);
                formulationAllText = StringUtil.replaceAll(formulationAllText, param,textValue);
            }
            formulationAllText = run( formulationAllText);
            out = Algorithm.arithmetic( formulationAllText);
            conParamValue.put("value", String.valueOf(out));
            mConParamValueHashMap.put(conkey,conParamValue);//存入最新的值
        }else{
            out=conParamValue.get("value");//如果这个值不发生改变，就不用再遍历求值
        }
        return out;
    }

    /**
     * Builds the cache entry for row conkey: records each parameter's text, with obj set to the
     * aggregate, substitutes it, evaluates, and stores the result as a String under "value".
     */
    private Object runformulationFirstTime(String obj, String objNewValue,
                                        String conkey) {
            ConcurrentHashMap<String, String> conParamValue = new ConcurrentHashMap<String,String>();
            String formulationAllText=new String(mFormulation);
            for (String param :mFormulationParams) {
                if (param.equals(obj))
                    conParamValue.put(obj, objNewValue);
                else conParamValue.put(param, getValueByCaption(param,mFormId));
                String textValue = conParamValue.get(param);
                formulationAllText = StringUtil.replaceAll(formulationAllText, param, textValue);
            }
            formulationAllText = run( formulationAllText);
            Object out = Algorithm.arithmetic( formulationAllText);

            conParamValue.put("value", String.valueOf(out));
            mConParamValueHashMap.put(conkey,conParamValue);//存入最新的值
            return out;
    }

    /**
     * secondValue carries this field's name so the receiver can tell which column of the list was
     * computed.
     */
    private void setResultValue(ArrayList<LinkedTreeMap<String, Object>> newlistData, String listId) {
        FormDataItemBean itemBean = new FormDataItemBean();
        itemBean.setId(listId);
        itemBean.setValue(newlistData);
        EventOrder eventOrder=new EventOrder("Equation","View","SET",itemBean,listId);
        eventOrder.setIDLink(IDLink);
       eventOrder.setSecondValue(mFieldsBean.getFieldName());

        EventBusUtil.post(GlobalVariable.ViewEventBus, eventOrder);

    }

    /**
     * Same caching as runformulationMoreTime, but for one condition and keyed by row pair. On a
     * cache hit the stored text becomes a Boolean, true only for "true". A true result appends the
     * referenced row's field value, or "0" when absent, so the summary still counts that row.
     */
    private void runMoreTime( ArrayList<String> params, String comFormulation, String conkey,
                             ConcurrentHashMap<String, String> objFindFieldNameByName, LinkedTreeMap<String, Object> objItem, String obj) {
        ConcurrentHashMap<String, String> conParamValue = mConParamValueHashMap.get(conkey);
        boolean isNeedCon=false;
        Object value = null;
        for (String text : params) {
            String textValue = getValueByCaption(text,mFormId);
            if(!textValue.equals(conParamValue.get(text))){
                isNeedCon=true;
                conParamValue.put(text, new String(textValue));
            }
        }
        if(isNeedCon){
            for (String text : params){
                String textValue = getValueByCaption(text,mFormId);
                comFormulation = StringUtil.replaceAll(comFormulation, text, textValue);
            }
            value = Algorithm.arithmetic( comFormulation);
            conParamValue.put("value", String.valueOf(value));
            mConParamValueHashMap.put(conkey,conParamValue);//存入最新的值
        }else{//如果这个值不发生改变，就不用再遍历求值
            try {
                value=Boolean.valueOf(conParamValue.get("value"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (value instanceof Boolean) {
            if ((boolean) value) {
                Object statValue = objItem.get(objFindFieldNameByName.get(StringUtil
                        .removeStringFirstAndLastChar(obj)));
                if (statValue == null) {
                    statValue = "0";
                }
                LinkedTreeMap<String,Object> newValue =new LinkedTreeMap();
                newValue.put(objFindFieldNameByName.get(StringUtil.removeStringFirstAndLastChar(obj)),statValue);
                objValueData.add(newValue);
            }
        }
    }

    /**
     * Evaluates the condition once with current parameter values and creates the cache entry that
     * runMoreTime reads on later passes.
     */
    private void runFirstTime(
            ArrayList<String> params,
            String comFormulation,
            String conkey,
            ConcurrentHashMap<String, String> objFindFieldNameByName,
            LinkedTreeMap<String, Object> objItem,
            String obj){
        ConcurrentHashMap<String, String> conParamValue = new ConcurrentHashMap<String,String>();
        for (String text : params){
            String textValue = getValueByCaption(text,mFormId);
            comFormulation = StringUtil.replaceAll(comFormulation, text, textValue);
            conParamValue.put(text, new String(textValue));
        }

        Object out = Algorithm.arithmetic( comFormulation);

        conParamValue.put("value", String.valueOf(out));
        mConParamValueHashMap.put(conkey,conParamValue);//存入最新的值

        if (out instanceof Boolean) {
            if ((boolean) out) {
                Object statValue = objItem.get(objFindFieldNameByName.get(StringUtil
                        .removeStringFirstAndLastChar(obj)));
                if (statValue == null) {
                    statValue = "0";
                }
                LinkedTreeMap<String,Object> newValue =new LinkedTreeMap();
                newValue.put(objFindFieldNameByName.get(StringUtil.removeStringFirstAndLastChar(obj)),statValue);
                objValueData.add(newValue);

            }
        }
        }






    //代入公式中各参数的值
    private String run(String formulation) {
        String out = formulation;
        for (String param : mFormulationParams) {
            out = StringUtil.replaceAll(out, param, getValueByCaption(param, mFormId));
        }
        return out;
    }

    //parms 解析
    private String getValueByCaption(String text,String formId) {
        String out = "";
        if (text.startsWith("{") && text.endsWith("}")) {
            if (paramValues.containsKey(text)) {
                String textValue = paramValues.get(text).toString();
                out = updateValueIfString(textValue);
            } else {
                String con = StringUtil.removeStringFirstAndLastChar(text);

                if (GlobalFormVariable.findViewValueByCaption.containsKey(con)) {
                    Object value = DataUtil.hashMapGet(GlobalFormVariable.findViewValueByCaption, con);

                    out = value.toString();

                } else {
                    LoggerUtil.e("E", "根据标签获取值失败,hashMap里没有key");
                }
            }

        }


        if (text.startsWith("[") && text.endsWith("]")) {
            if (paramValues.containsKey(text)) {
                String textValue = paramValues.get(text).toString();
                out = updateValueIfString(textValue);
            } else {
                String caption = StringUtil.removeStringFirstAndLastChar(text);
                String TextId =FieldsUtil.getIdByCaption(caption,formId).toString();
                final String textValue = DataUtil.getAbsoluteViewData(TextId).toString();

                out = textValue;

            }

        }

        return out;
    }

    /**
     * Only "[caption]" references are looked up; any other form returns null.
     */
    private FormTplDataFieldsBean getFieldsBeanByCaption(String con,String formId) {
        FormTplDataFieldsBean out=null;
        if (con.startsWith("[") && con.endsWith("]")) {
            String caption = StringUtil.removeStringFirstAndLastChar(con);
            String TextId =FieldsUtil.getIdByCaption(caption,formId).toString();
           out = GlobalFormVariable.findFieldsDataByID.get(TextId);

        }

        return out;
    }

    /**
     * Quoting happens when Double.valueOf throws, so "12" stays "12" while "abc" becomes "\"abc\""
     * and "" becomes "\"\"". The arithmetic then sees a string literal.
     */
    private String updateValueIfString(String object) {
        String value = object;
        try {
            Double doub = Double.valueOf(object);
            if (doub == null) {
                value = "\"" + value + "\"";
            }
        } catch (Exception e) {
            value = "\"" + value + "\"";

        }
       return value;
    }

    /**
     * 存储关联字段的值, 以 "[标签名]" 为key
     * @param map 以字段名为key的行数据
     * @param findNameByFieldName 字段名到标签名的对应关系
     */
    private void saveParams(LinkedTreeMap<String, Object> map,ConcurrentHashMap<String, String> findNameByFieldName) {
        ArrayList<String> listkeys =DataUtil.hashMapGetKeys(map);
        for (String key:listkeys) {
            // Fields with no caption mapping are skipped.
            String name = findNameByFieldName.get(key);
            Object value = map.get(key);
            if (name != null) {
                // A null becomes "", which getValueByCaption later quotes as an empty string
                // literal.
                if(value == null){
                    value ="";
                }
                paramValues.put("["+name+"]",value);
            }

        }
    }



    private void analysisCondition() {
        DataUtil.hashMapGetKeys(mConditionFormulationParamHashMap);
    }



    /**
     * Null text gives null and a null result gives "". Booleans pass through, and a quoted string
     * is returned as it is. Any other result is read as a BigDecimal, narrowed to double and
     * formatted by DataUtil.doubleToString. An unquoted result that is not numeric makes
     * BigDecimal throw, and the catch returns its toString.
     */
    public static Object Eval(String formulation){
        Object result =null;

        if (formulation == null) 	return null;
        String value = "";

        try {
            result = Algorithm.arithmetic(formulation);
            if (result == null) return "";

            if (result instanceof Boolean) return result;

            if(result.toString().startsWith("\"") && result.toString().endsWith("\"")){
                value=result.toString();
            }else{
                BigDecimal db = new BigDecimal(result.toString());
                double doubleValue=db.doubleValue();
                value = DataUtil.doubleToString(doubleValue);
            }

        } catch (Exception e) {
            e.printStackTrace();

            value = result.toString();

        }
        return value;
    }

    /**
     * A null value, as when compute failed, posts nothing. When getNumType() is 3 the value goes
     * through MathUtil.initPercentageByMultiply before posting.
     */
    private void setValue(Object value){
        if(value != null) {
           Object o=value;
            if (mFieldsBean.getNumType() == 3) o=MathUtil.initPercentageByMultiply(value.toString());
            FormDataItemBean itemBean = new FormDataItemBean();
            itemBean.setValue(o);
            itemBean.setId(mFieldsBean.getId());
            EventOrder eventOrder=new EventOrder("Equation","View","SET",itemBean,mFieldsBean.getId());
            eventOrder.setIDLink(IDLink);
            EventBusUtil.post(GlobalVariable.ViewEventBus, eventOrder);
        }

    }

    /**
     * An inner class, so it reads mFormulation when it runs. It returns nothing; the result
     * reaches the view only through setValue's event.
     */
    class RunInBackground extends AsyncTask<String, String, String> {




        @Override
        protected String doInBackground(String... params) {
            setValue(compute(mFormulation));
            return null;

        }

    }

    public static String jzFormulationCompiler(String str) {
        if (str.isEmpty())
            return null;
        String new_formula = null;
        try {
            try {
                new_formula = Unicode2Ansi(str);
                new_formula = htmlDecode(new_formula);
                new_formula = jzEncode2Hteml(new_formula);
                new_formula = removeHtml(new_formula);
                new_formula = removeNote(new_formula);
                // The second decode runs after tags are stripped. A doubly encoded "&amp;lt;"
                // becomes "&lt;" in the first pass and "<" only here, so it cannot be taken for a
                // tag.
                new_formula = htmlDecode(new_formula);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            return new_formula;
        }

    }

    //去除公式中注释
    public static String removeNote(String formulation){
        return MathUtil.regularReplaceAll(formulation,"\\/\\*(.*?)\\*\\/","");
    }

    //去除正则html代码的方法
    public static String removeHtml(String content){
        // Removes a '<' ... '>' run only when it contains no CJK character, '<', '>', '[', ']' or
        // '^'; carets after the first are literal inside the class. So a comparison spanning a
        // bracketed reference, such as "[a]<3&&[b]>2", is not removed.
        String string=  MathUtil.regularReplaceAll(content,"\\<[^\\u4e00-\\u9fa5^\\<^\\>^\\[^\\]]+\\>","");
        return string;
    }

    public static String jzEncode2Hteml(String str) {
        if (str.isEmpty())
            return null;
        String new_str = str;
        new_str = StringUtil.replaceAll(new_str, "@@@", "</");
        new_str = StringUtil.replaceAll(new_str, "_@_*", "/*");
        new_str = StringUtil.replaceAll(new_str, "*_@_", "*/");
        new_str = StringUtil.replaceAll(new_str, "@!@", "/");
        return new_str;
    }

    private static String htmlDecode(String value) {
        //	&nbsp; &lt; &gt; &amp; &quot;

        String value2 = value;
        value2 = StringUtil.replaceAll(value2, "&gt;", ">");
        value2 = StringUtil.replaceAll(value2, "&lt;", "<");
        value2 = StringUtil.replaceAll(value2, "&quot;", "\"");
        // &amp; is decoded after &lt;, &gt; and &quot;, so "&amp;lt;" becomes "&lt;" in one call
        // and not "<".
        value2 = StringUtil.replaceAll(value2, "&amp;", "&");
        // The space from "&nbsp;" is removed later by analysisFormula's whitespace strip.
        value2 = StringUtil.replaceAll(value2, "&nbsp;", " ");
        return value2;
    }
    //将中文关键字替换为运算符
    private static String replaceChinese(String value){

        // Runs after parameter substitution, so it also rewrites these words inside substituted
        // values.
        String value2 = value;
        value2 = StringUtil.replaceAll(value2, "当前录入单据.","");
        value2 = StringUtil.replaceAll(value2, "并且","&&");
        value2 = StringUtil.replaceAll(value2, "或者","||");
        value2 = StringUtil.replaceAll(value2, "否则","else");
        return value2;
    }
    /**
     * Maps full-width comma, full stop, parentheses, square brackets and curly quotes to ASCII so
     * the regexes, which use ASCII brackets and quotes, can match. Empty input gives null.
     */
    public static String Unicode2Ansi(String str){
        if (str.isEmpty())
            return null;
        str = str.replace("，", ",");
        str = str.replace("。", ".");
        str = str.replace("（", "(");
        str = str.replace("）", ")");
        str = str.replace("+", "+");
        str = str.replace("-", "-");
        str = str.replace("【", "[");
        str = str.replace("】", "]");
        str = str.replace("“", "\"");
        str = str.replace("”", "\"");
        str = str.replace("‘", "'");
        str = str.replace("’", "'");
        return str;
    }

    public String getmFormulation() {
        return mFormulation;
    }

    /**
     * Does not rebuild mFormulationParams, so references added here are not substituted.
     */
    public void setmFormulation(String mFormulation) {
        this.mFormulation = mFormulation;
    }

    public FormTplDataFieldsBean getmFieldsBean() {
        return mFieldsBean;
    }

    public void setmFieldsBean(FormTplDataFieldsBean mFieldsBean) {
        this.mFieldsBean = mFieldsBean;
    }

    public ArrayList<String> getmFormulationParams() {
        return mFormulationParams;
    }

    /**
     * run and the runformulation methods substitute exactly the references in this list.
     */
    public void setmFormulationParams(ArrayList<String> mFormulationParams) {
        this.mFormulationParams = mFormulationParams;
    }


    /**
     * Example: " \"2020-05-03\" " is trimmed and unquoted to "2020-05-03". The first pattern fails
     * and the second gives midnight in the default time zone.
     */
    private static DateTime dateTime(String data) {
        // Only one surrounding pair of quotes is removed, and only when both ends have one. Outer
        // spaces are trimmed first.
        while (data.startsWith(" ")){
            data=StringUtil.removeStringOneChar(data,0);
        }
        while (data.endsWith(" ")){
            data=StringUtil.removeStringOneChar(data,data.length()-1);
        }
        if(data.startsWith("\"") && data.endsWith("\""))
            data = StringUtil.removeStringFirstAndLastChar(data);

        //先按日期时间解析, 失败再按日期解析, 都失败则为当前时间
        DateTime dateTime =new DateTime();
        try {
            dateTime=  DateTime.parse(data, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){

            try {
                dateTime=  DateTime.parse(data, DateTimeFormat.forPattern("yyyy-MM-dd"));
            }catch (Exception o){
                o.printStackTrace();
            }
        }
        return dateTime;
    }


}
