/*
 * Formats post times as relative Chinese phrases.
 */
package quabenor.app.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * How long ago time (epoch seconds) was: "刚刚", "N分钟前", "N小时前", "N天前", or the date
     * after 30 days.
     */
    public static String getDisplayedTime(Context context, int time) {
        // A time in the future gives a negative difference, so it shows as "刚刚".
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            // Integer division truncates: 119 seconds gives 1分钟前, and 7200 gives 2小时前.
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400) {
            return seconds / 86400 + "天前";
        }
        // time * 1000L widens to long before multiplying, because epoch seconds times 1000 would
        // overflow an int. The date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000L));
    }
}
