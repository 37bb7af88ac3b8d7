/*
 * Numeric and regex helpers for form data: the getFormList methods work on lists of numeric
 * strings, the math methods work on rows of LinkedTreeMap keyed by a column name, and each average
 * is built from the matching sum and count. Other helpers reorder list items, sort rows by an
 * integer column, round, and scale percentages with BigDecimal. Many of the methods catch their
 * own exceptions and fall back to 0, an empty list, null or "". No state is kept between calls.
 */
package com.jz.bpm.util;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MathUtil{
	/**
	 * indexTo counts positions in the list after the removal, so moving index 0 to index 2 in
	 * [a,b,c,d] gives [b,c,a,d].
	 */
	public static void reorder(List list,int indexFrom,int indexTo){
        Object object = list.remove(indexFrom);
        list.add(indexTo, object);
    }
	
	public static void swap(List list,int firstIndex,int secondIndex){
        Object object1 = list.get(firstIndex);
        Object object2 = list.get(secondIndex);
        list.set(firstIndex,object2);
        list.set(secondIndex, object1);
    }
	
	/** 
     * 获取控件X轴中点 
     *  
     * @param View
     *            view 
     */  
    public static float getViewX(View view){  
    	// Yields half the view's width, not a position in its parent. The int difference is
    	// divided before it is widened, so a width of 101 gives 50.0.
    	return Math.abs((view.getRight()-view.getLeft())/2);
    }  
    
    /** 
     * 获取控件Y轴中点 
     *  
     * @param View
     *            view 
     */  
    public static float getViewY(View view){  
    	return Math.abs((view.getBottom()-view.getTop())/2);  
    }  
    
	//返回表格中的求和
    public static double getFormListSum(ArrayList<String> fdss){
    	double fds=0;
    	
    	try {
			// One unparsable entry, as in ["1","2","abc"], drops the whole sum to 0 instead of
			// being skipped. A null or empty list also gives 0.
			if((fdss !=null) && (fdss.size()>0)){
				for(String fd_S : fdss){
					double fd = Double.valueOf(fd_S);
					fds+=fd;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fds=0;
			
		}
		return fds;
    }
  //返回表格中的统计
    public static int getFormListCount(ArrayList<String> fdss){
    	int fds=0;
    	    try {
    	    	if(fdss !=null){
					fds= fdss.size();
    	    	} 
			} catch (Exception e) {
				e.printStackTrace();
				fds=0;
				
			}
			return fds;
    }
    //返回表格的最大值
    public static double getFormListMax(ArrayList<String> fdss){
    	double fds=0;
    	boolean first = true;
		try {
			for(String fd_S : fdss){
				
				double fd = Double.valueOf(fd_S);
				
				// first seeds the result with the first value, so ["-5","-2"] returns -2 rather
				// than the starting 0. Empty, null or unparsable input ends at 0.
				if(first || fd > fds){
					fds = fd;
					first = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fds=0;
			
		}
		return fds;
    }
  //返回表格的最小值
    public static double getFormListMin(ArrayList<String> fdss){
    	double fds=0;
    	boolean first = true;
		try {
			for(String fd_S : fdss){
				
				double fd = Double.valueOf(fd_S);
				
				// Mirror of getFormListMax: ["4","7"] returns 4.
				if(first || fd < fds){
					fds = fd;
					first = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fds=0;
			
		}
		return fds;
    }
  //返回表格的平均值
    public static double getFormListAverage(ArrayList<String> fdss){
    	double fds=0;
		try {
			double sum = getFormListSum(fdss);
			// A null list gets through getFormListSum but fails here, so the result ends at 0.
			// Example: ["1","2","6"] gives 9/3 = 3.0.
			if(fdss.size()>0){
				fds = sum/fdss.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fds=0;
			
		}
		return fds;
    }
    //正则取值
    public static ArrayList<String> regular(String contentString,String regularString){
    	ArrayList<String> regularData = new ArrayList<String>();
    	try {
			Pattern pattern=null;
			Matcher matcher = null;
			pattern = Pattern.compile(regularString);
            matcher = pattern.matcher(contentString);
            
            // find() walks the non-overlapping matches from left to right and passes each whole
            // match to DataUtil.listAdd. A bad pattern or null input leaves the list empty.
            while(matcher.find()){
                DataUtil.listAdd(regularData, matcher.group());
            }
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
    	
    	return regularData;
    }
    //正则替换
    @SuppressWarnings("finally")
	public static String regularReplaceAll(String INPUT,String REGEX,String REPLACE){
    	String regularData = null;
    	try {
			Pattern pattern=null;
			Matcher matcher = null;
			pattern = Pattern.compile(REGEX);
			matcher = pattern.matcher(INPUT);
			// REPLACE follows Matcher.replaceAll rules, so $1 stands for a group. On a bad pattern
			// or null input, the return in the finally block hands back null without rethrowing.
			regularData = matcher.replaceAll(REPLACE);
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return regularData;
		}
    	
    }
    //正则验证
    @SuppressWarnings("finally")
    public static boolean regularBoolean(String contentString,String regularString){
    	boolean regularBoolean = false;
    	try {
			// The whole string must match: "\\d+" is true for "123" but false for "a123". Any
			// error yields false.
			regularBoolean = Pattern.matches(regularString, contentString);
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			return regularBoolean;
		}
    	
    }
    //随机取值
	public static int random(int i) {
		Random rand_i=new Random();
		// Returns a value from 0 to i-1. An i of 0 or less throws, and that is not caught.
		return rand_i.nextInt(i);
	}
	//ArrayList<LinkedTreeMap<String,Object>>排序
	public static void sortList(ArrayList<LinkedTreeMap<String,Object>> array,final String key){
		Collections.sort(array, new Comparator(){
        	public int compare(Object arg0,Object arg1){
        		LinkedTreeMap<String,Object> hashMap0=(LinkedTreeMap<String,Object>) arg0;
        		LinkedTreeMap<String,Object> hashMap1=(LinkedTreeMap<String,Object>) arg1;
        		// Sorts in place, ascending by the int text of each row's value, so "3", "1", "2"
        		// come out as 1, 2, 3. A missing key or text such as "2.5" throws out of sortList.
        		int name0=Integer.valueOf(hashMap0.get(key).toString());
        		int name1=Integer.valueOf(hashMap1.get(key).toString());
        		return MathUtil.compareTo(name0,name1);
        	}
        });	
	}
	//比较两个数
	public static int compareTo(int first,int second){
		int compareTo=0;
		if(first==second){
			compareTo=0;
		}else if(first>second){
			compareTo=1;
		}else{
			compareTo=-1;
		}
		return compareTo;
	}
	//list求和
	public static double mathSum(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
		double result = 0.00;
		try {
			for (LinkedTreeMap<String, Object> linkedTreeMap : list) {
				double value = 0.00;
				
				try {
					Object object = linkedTreeMap.get(exp);
					// Only the String forms match here: null, "false" or "" count as 0 and "true"
					// counts as 1. A row that still fails to parse adds 0 and the loop goes on.
					// Example: "2.5", "true" and a missing key sum to 3.5.
					if((object == null)||object.equals("false")||object.equals("")){
						object = "0";
					}
					if(object.equals("true")){
						object = "1";
					}
					value = Double.valueOf(object.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				result += value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//list统计
	public static int mathCount(ArrayList<LinkedTreeMap<String, Object>> list){
		int result = 0;
		result = list.size();
		return result;
	}
	
	public static double mathMax(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
		double result = 0;
		try {
			for (LinkedTreeMap<String, Object> linkedTreeMap : list) {
				double value = 0.00;
				
				try {
					// Read from the text, as mathSum does; a missing or non-numeric entry stays 0.
					value = Double.valueOf(linkedTreeMap.get(exp).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The identity test against the first row seeds the result, so -3 then -1 returns
				// -1 rather than 0. A row whose value fails to parse counts as 0. An empty or null
				// list gives 0.
				if(value > result || linkedTreeMap == list.get(0)){
					result = value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static double mathAverage(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
		double result = 0;
		try {
			double sum = mathSum(exp,list);
			int count = mathCount(list);
			// An empty list gives 0.0/0 = NaN, which is reset to 0 below. A null list makes
			// mathCount throw, leaving 0. Example: a sum of 7 over 2 rows gives 3.5.
			result = sum/count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(Double.isNaN(result)){
			result=0;
		}
		return result;
	}
	
	public static double mathMin(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
		double result = 0;
		try {
			for (LinkedTreeMap<String, Object> linkedTreeMap : list) {
				double value = 0.00;
				
				try {
					value = Double.valueOf(linkedTreeMap.get(exp).toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Mirror of mathMax: values 5 then 2 give 2.
				if(value < result || linkedTreeMap == list.get(0)){
					result = value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	//list全部非零判断，全部非零返回"1"，否则返回"0"；无法解析的值跳过
		public static String mathAnd(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
			String result = "0";
			try {
				for (LinkedTreeMap<String, Object> linkedTreeMap : list) {
					double value = 0.00;
					try {
						Object object = linkedTreeMap.get(exp);
						if((object == null)||object.equals("")){
							value = 0.00;
						}else{
							value = Double.valueOf(object.toString());
						}
						// The first zero, missing or empty value returns "0" at once. An empty
						// list yields "1" and a null list yields "0".
						if(value==0.00){
							return  "0";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return "1";
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
	//list任一值为1判断
		public static String mathOr(String exp,ArrayList<LinkedTreeMap<String, Object>> list){
			String result = "";
			try {
				for (LinkedTreeMap<String, Object> linkedTreeMap : list) {
					
					try {
						// Only a Double equal to 1.0 matches. A String "1" or a missing key fails
						// the cast or the unboxing, and that row is skipped. A null list returns
						// "" and an empty one returns "false".
						if(((Double) linkedTreeMap.get(exp))==1.0){
							return  "true";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				return "false";
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
	//保留小数，data，要保留的字符串数据，decimals要保留的小数位数
		public static String keepDecimals(String data,int decimals) {  
	        double money = Double.valueOf(data);; // 原始金额  
	        BigDecimal numberOfMoney = BigDecimal.valueOf(money);  
	        /** 
	         * setScale方法用于格式化小数点 setScale(小数点位数, 小数点取舍方式)<br> 
	         * 其中小数点取舍方式为一个取值范围在BigDecimal.ROUND_CEILING到 
	         * BigDecimal.ROUND_UNNECESSARY的int型值<br> 
	         * ROUND_CEILING 接近正无穷大的舍入 ROUND_DOWN 接近零的舍入,ROUND_FLOOR 
	         * 接近负无穷大的舍入,ROUND_HALF_DOWN 除非两个相邻的数都是等距离的，否则可以认为是向上舍入的，否则就向下舍入 
	         * ROUND_HALF_EVEN 向最接近的数字舍入，如果与两个相邻数字的距离相等，则向相邻的偶数舍入。
	         * ROUND_HALF_UP 向最接近的数字舍入，如果与两个相邻数字的距离相等，则向上舍入 
	         * ROUND_UNNECESSARY 计算结果是精确的，不需要舍入模式 
	         */ 
	        if(decimals==0){
	        	 // ROUND_CEILING rounds toward positive infinity: "2.341" with 2 gives "2.35",
	        	 // "-2.349" gives "-2.34", and "2.1" with 0 gives "3". The text comes from a
	        	 // double, so "2.50" prints as "2.5". Bad data throws, and that is not caught.
	        	 int intvalue = numberOfMoney.setScale(decimals, BigDecimal.ROUND_CEILING).intValue();
	 	        return intvalue+ "";
	        
	        }else{
	       	 double doublevalue = numberOfMoney.setScale(decimals, BigDecimal.ROUND_CEILING).doubleValue();
	            return doublevalue+ "";
	        
	        }
	       
	}
		//计算百分比，除法计算
			public static String initPercentageByDivide(String percentageValues){
				String percentageResult ="";
				
				try {
					BigDecimal bigDecimal = new BigDecimal(percentageValues);
					// Dividing by 100 always terminates, so no rounding mode is needed: "12.5"
					// gives "0.125". Bad input returns "".
					percentageResult = bigDecimal.divide(new BigDecimal("100")).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return percentageResult;
				
			}
			
			//计算百分比，乘法计算
			public static String initPercentageByMultiply(String percentageValues){
				String percentageResult ="";
				
				try {
					BigDecimal bigDecimal = new BigDecimal(percentageValues);
					// The input's scale is kept, so "0.125" gives "12.500".
					percentageResult = bigDecimal.multiply(new BigDecimal("100")).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return percentageResult;
				
			}
}
