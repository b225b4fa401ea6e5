/*
 * Static helpers that convert between epoch milliseconds and date strings with SimpleDateFormat in
 * the default time zone. Parse failures yield 0 and format failures yield null instead of an
 * exception.
 */
package com.mellenia.android.codec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils { 

    /**
     * 초기자.
     */
    public DateUtils() {

    }
    
    /**
     * 값을 Long으로 변환한다.
     */
    public static long strYmdHmToLong(String str, String pattern) {
    	// A value of 0 is returned when parsing fails, so it cannot be told apart from the epoch
    	// itself.
    	long value = 0L;
    	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    	try {
			value = sdf.parse(str).getTime();
		} catch (ParseException e) {
			
		}
		return value;
    } 
    
    public static long stringToLong(String str) {
        long v = 0L;
        // Expects year, month and day digits, each followed by its 年, 月 or 日 marker; the result is
        // local midnight of that day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = sdf.parse(str);
            v = date.getTime();
        } catch (ParseException e1) {
            
        }
        return v;
    }
    
    /**
     * Long 값을 문자열로 변환한다.
     */
    public static String longToStrYmdHms(long n) {
    	Date date = null;
    	String value = null;
    	try {
            date = new Date(n);
            // Output uses the same date form as stringToLong, plus a space and the time in 24-hour
            // form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            value = sdf.format(date);
    	} catch(IllegalArgumentException e) {
    		
    	}
        return value;
    }
    
    public static String longToStrHm(long n) {
        Date date = null;
        String value = null;
        try {
            date = new Date(n);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            value = sdf.format(date);
        } catch(IllegalArgumentException e) {
            
        }
        return value;
    }
    
    public static String longToString(long n, String pattern) {
    	Date date = null;
    	String value = null;
    	try {
            date = new Date(n);
            // An invalid pattern throws IllegalArgumentException here; it is caught, so null comes
            // back.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            value = sdf.format(date);
    	} catch(IllegalArgumentException e) {
    		
    	}
        return value;
    }
}
