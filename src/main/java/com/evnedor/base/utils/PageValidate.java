/*
 * Checks input strings against fixed regular expressions. Each check compiles its pattern per call
 * and uses find(). Anchored patterns therefore test the whole string, while the Chinese and
 * postcode patterns only need a match somewhere. Every call overwrites the shared p and m fields,
 * so an instance holds only the last check's state. Null input throws NullPointerException from
 * matcher.
 */
package com.evnedor.base.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：正则表达式
 */

public class PageValidate {

	/** 
     * 手机号验证 
     */  
    private static String RegPhone = "^1[3458][0-9]\\d{8}$";  
      
    /** 
     * 数字验证 
     */  
    private static String RegNumber = "^[0-9]*$";  
      
    /** 
     * 浮点数 
     */  
    private static String RegDecimal = "^(-?\\d+)(\\.\\d+)?$";  
      
    /** 
     * 负数 
     */  
    private static String RegDecimalSign = "^(-(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)))$";
      
    private static String RegNumberSign;
      
    /** 
     * 汉字验证 
     */  
    private static String RegCHZN = "[\u4e00-\u9fa5]";  
      
    /** 
     * 邮编验证 
     */  
    private static String RegPostcode = "[1-9]\\d{5}(?!\\d)";  
      
    /** 
     * 正则表达式 
     */  
    private Pattern p = null;
    
    /** 
     * 正则匹配器 
     */  
    private Matcher m = null;  
      
    public PageValidate() {  
          
    }  
      
    /** 
     * @throws Throwable 
     */  
    @Override
    public void finalize() throws Throwable {  
          
    }  
	  
	 /** 
     * 验证手机号 
     * @param inputData 
     * @return 
     */  
    public boolean IsPhone(String inputData) {  
        boolean result = false;  
        // Requires eleven digits: 1, then 3, 4, 5 or 8, then nine more.
        p = Pattern.compile(RegPhone);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    }  
      
    /** 
     * 是否是数字 
     * @param inputData 
     * @return 
     */  
    public boolean IsNumber(String inputData) {  
        boolean result = false;  
        // The * also accepts the empty string, so "" returns true.
        p = Pattern.compile(RegNumber);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    }  
      
    public boolean IsNumberSign(String inputData) {
        boolean result = false;
        
        return result;
    }
           
    /** 
     * 是否是浮点数 
     * @param inputData 
     * @return 
     */  
    public boolean IsDecimal(String inputData) {  
        boolean result = false;  
        // Allows an optional minus, digits, then an optional dot with digits: "-3.5" passes, while
        // "3." and ".5" fail.
        p = Pattern.compile(RegDecimal);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    } 
    
    public boolean IsDecimalSign(String inputData) {  
        boolean result = false;  
        // Passes only negative numbers holding a nonzero digit: "-0.5" and "-7" pass, while "-0"
        // and "-0.0" fail.
        p = Pattern.compile(RegDecimalSign);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    } 
           
    /** 
     * 是否包含中文 
     * @param inputData 
     * @return 
     */  
    public boolean IsHasCHZN(String inputData) {  
        boolean result = false;  
        // True if any single character lies in the pattern's Unicode range, so "abc中" passes.
        p = Pattern.compile(RegCHZN);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    } 
    
    /** 
     * 是否包含邮编
     * @param inputData 
     * @return 
     */  
    public boolean IsPostcode(String inputData) {  
        boolean result = false;  
        // The pattern is unanchored: it passes when any six digits starting 1–9 are not followed
        // by another digit. So "code 100000" passes and "012345" fails.
        p = Pattern.compile(RegPostcode);  
        m = p.matcher(inputData);  
        result = m.find();  
        return result;  
    } 
    
    public boolean IsDateTime(String str){ 
        boolean convertSuccess=false; 
         
        return convertSuccess; 
       } 
    
    public String SqlText(int strSign, String sqlInput){ 
    	String sqlOut = "";
           
        return sqlOut; 
    } 
      
}
