/*
 * Converters for display: dp and px from the screen density, colour strings to ARGB ints, counts
 * and file sizes to short labels, and timestamps in seconds to relative or calendar dates. The
 * density comes from the application context taken once at class load; without that context the
 * size conversions return 0. The one-line methods at the end are other names that forward to the
 * main ones.
 */
package com.fentera.comi.toolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.FloatMath;

import com.fentera.comi.ComiApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertTool {

    private static final String tag = ConvertTool.class.getSimpleName();

    private static Context context = ComiApplication.context;

    /**
     * Pattern "#.0" keeps one decimal and drops a leading zero, so 0.5 formats as ".5" and 1.25 as
     * "1.2" (half-even rounding).
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.0");

    private ConvertTool() {

    }

    private static boolean hasContext(){
        return context != null;
    }

    /**
     * Rounds up: 10 dp at density 1.5 gives 15 px, and 3 dp gives 5 px (4.5 rounded up); zero or
     * negative input returns 0.
     */
    public static int dpToPx(float dp){
        int px = 0;
        if(hasContext() && dp > 0.0f){
            final float scale = context.getResources().getDisplayMetrics().density;
            px = (int) FloatMath.ceil(dp * scale);
        }
        return px;
    }

    /**
     * Also rounds up: 5 px at density 1.5 is 3.33, giving 4 dp, so pxToDp(dpToPx(x)) can exceed x.
     */
    public static int pxToDp(float px){
        int dp = 0;
        if(hasContext() && px > 0.0f){
            final float scale = context.getResources().getDisplayMetrics().density;
            dp = (int) FloatMath.ceil(px / scale);
        }
        return dp;
    }

    /**
     * Lower-case hex without padding, e.g. 255 gives "0xff" and -1 gives "0xffffffff".
     */
    public static String toHex(int n){
        return "0x"+Integer.toHexString(n);
    }

    /**
     * Parses a number string (in any form Long.decode accepts) into an ARGB color.
     * Short values without an alpha byte get full opacity; empty or invalid input yields white.
     */
    public static int parseColor(String colorString){
        if(TextTool.isEmpty(colorString)){
            return Color.WHITE;
        } else {
            try {
                long color = Long.decode(colorString);
                // Full alpha is added when at most six digits follow the prefix: "#FF0000" becomes
                // 0xFFFF0000, while "#80FF0000" keeps its own alpha. A bare number of up to six
                // characters, such as "255", also gets FF, giving 0xFF0000FF.
                if(((colorString.startsWith("0x") || colorString.startsWith("0X")) && colorString.length() <= 8)
                        || (colorString.startsWith("#") && colorString.length() <= 7)){
                    color |= (long) 0xFF << 24;
                } else if(colorString.length() <= 6){
                    color |= (long) 0xFF << 24;
                }
                // The cast keeps the low 32 bits, which hold the ARGB value.
                return (int) color;
            } catch (NumberFormatException e){
                e.toString();
                e.printStackTrace();
                return Color.WHITE;
            }
        }
    }

    /**
     * Returns null for zero or negative counts; 1000 and above show as "999+".
     */
    public static String formatCount(int count){
        String formattedCountString = null;
        if(count > 0){
            if(count > 999){
                formattedCountString = "999+";
            } else {
                formattedCountString = String.valueOf(count);
            }
        }
        return formattedCountString;
    }

    /**
     * Thresholds are strict: exactly 1024 bytes shows "1024B", and 1536 bytes shows "1.5KB".
     */
    public static String formatFileSize(long fileLength){
        String formattedCountString = "";
        if(fileLength > 1024 * 1024 * 1024){
            formattedCountString = decimalFormat.format(fileLength / (1024.0f * 1024.0f * 1024.0f)) + "GB";
        } else if(fileLength > 1024 * 1024){
            formattedCountString = decimalFormat.format(fileLength / (1024.0f * 1024.0f)) + "MB";
        } else if(fileLength > 1024){
            formattedCountString = decimalFormat.format(fileLength / 1024.0f) + "KB";
        } else {
            formattedCountString = fileLength + "B";
        }
        return formattedCountString;
    }

    /**
     * 返回相对现在的时间描述
     */
    public static String formatRelativeTime(long nowTimestamp, long timestamp){
        String relativeTimeString = null;

        // Both arguments are in seconds; timestamp is multiplied by 1000 for Date. With now=10000,
        // timestamp 9910 is 90 s and shows as 1 minute. A gap of 15 days or more, or a now of 0 or
        // less, gives the date as yyyy.MM.dd in the default time zone. A timestamp of 0 or less
        // returns null.
        if(timestamp > 0){
            if(nowTimestamp > 0){
                long timeDiff = nowTimestamp - timestamp;
                // An equal or future timestamp counts as the present.
                if(timeDiff <= 0){
                    relativeTimeString = "刚刚";
                } else if(timeDiff < 60) {
                    // timeDiff is below 60 here, so % 60 leaves it unchanged.
                    relativeTimeString = (timeDiff % 60) + "秒以前";
                } else if(timeDiff < 60 * 60){
                    relativeTimeString = (timeDiff / 60) + "分钟以前";
                } else if(timeDiff < 60 * 60 * 24){
                    relativeTimeString = (timeDiff / 3600) + "小时以前";
                } else if(timeDiff < 60 * 60 * 24 * 15){
                    relativeTimeString = (timeDiff / (3600 * 24)) + "天以前";
                } else {
                    Date date = new Date(timestamp * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    relativeTimeString = sdf.format(date);
                }
            } else {
                Date date = new Date(timestamp * 1000);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                relativeTimeString = sdf.format(date);
            }
        }

        return relativeTimeString;
    }

    /**
     * Forwards int sizes to the float version; the aliases below likewise only forward.
     */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int pxToDip(float px) {
        return pxToDp(px);
    }

    public static String formatSize(long fileLength) {
        return formatFileSize(fileLength);
    }

    public static String formatPostCount(int count) {
        return formatCount(count);
    }

    public static String toHexColor(int n) {
        return toHex(n);
    }

    /** The colour, or defColor when the text is empty or no colour. */
    public static int parseColor(String colorString, int defColor) {
        // Unlike the one-argument parseColor, this uses Android's Color.parseColor, which accepts
        // "#RRGGBB", "#AARRGGBB" and colour names but not a "0x" prefix; bad input yields defColor
        // rather than white.
        try {
            return TextTool.isEmpty(colorString) ? defColor : android.graphics.Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return defColor;
        }
    }

    public static String formatTime(long nowTimestamp, long timestamp) {
        return formatRelativeTime(nowTimestamp, timestamp);
    }

    /** Day of a time in seconds, as "MM-dd". */
    public static String formatDate(long timestamp) {
        // Uses the default time zone and locale; seconds are multiplied by 1000 for Date.
        return new SimpleDateFormat("MM-dd").format(new Date(timestamp * 1000));
    }

    /** Weekday of a time in seconds, as "周一" ... "周日". */
    public static String formatWeekday(long timestamp) {
        // Locale.CHINA gives the Chinese short weekday, in the device's default time zone.
        return new SimpleDateFormat("EEE", java.util.Locale.CHINA).format(new Date(timestamp * 1000));
    }
}
