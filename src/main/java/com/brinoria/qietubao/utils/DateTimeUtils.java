/*
 * Turns times into display strings: a compact stamp of the current moment, and a Chinese "time
 * ago" label followed by the input's HH:mm clock time. Both use the default time zone and create
 * fresh SimpleDateFormat instances on each call.
 */
package com.brinoria.qietubao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    /**
     * 获取当前时间戳
     */
    public static String currentTimestamp() {
        // Fixed-width digits from year down to second, so these strings sort in time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 格式化时间，produceTime是yyyy-MM-dd HH:mm:ss格式
     * @return 几天前
     */
    public static String formatTimeAgo(String produceTime){
        String sysTime = "";
        int millisPerSecond = 1000;

        int ago;
        SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
        try {
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date produceDate = dateTimeFormat.parse(produceTime);
            sysTime = clockFormat.format(produceDate);
            long nowTime = System.currentTimeMillis();
            long diffValue = nowTime - produceDate.getTime();
            // Whole seconds elapsed since the given time.
            ago = (int) (diffValue/millisPerSecond);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the clock part stays empty and the label becomes "刚刚 ".
            ago = 0;
        }
        StringBuilder resultData = new StringBuilder();
        // A time ahead of this clock, as from clock skew, counts as just now.
        if (ago <= 0){
            resultData.append("刚刚 " + sysTime);
        }else if (ago > 0 && ago < 60){
            resultData.append(ago + "秒前 " + sysTime);
        }else if (ago >= 60 && ago < 60*60){
            // For example 3599 seconds gives 59 minutes.
            int minutes = ago/60;
            resultData.append(Math.max(minutes,1) + "分钟前 " + sysTime);
        }else if (ago >= 60*60 && ago < 60*60*24){
            // For example 7200 seconds gives 2小时前.
            resultData.append(ago/3600 + "小时前 " + sysTime);
        }else if (ago >= 60*60*24 && ago < 60*60*24*30){
            resultData.append(ago/(60*60*24) + "天前 " + sysTime);
        }else if (ago >= 60*60*24*30 && ago < 60*60*24*30*12){
            // Months count as 30 days and years as 12 such months: 7,776,000 seconds (90 days)
            // gives 7776000 / 2592000 = 3, so 3月前.
            resultData.append(ago/(60*60*24*30) + "月前 " + sysTime);
        }else {
            resultData.append(ago/(60*60*24*30*12) + "年前 " + sysTime);
        }
        return resultData.toString();
    }
}
