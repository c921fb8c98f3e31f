/*
 * Parses server timestamps in a fixed year-month-day hour:minute:second pattern with a Chinese
 * locale.
 */
package cn.dalvivel.xygo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 解析服务器时间 "yyyy-MM-dd HH:mm:ss",解析失败返回null
     */
    public static Date getTime(String time) {
        // A fresh formatter each call means threads never share one; SimpleDateFormat instances
        // are not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
