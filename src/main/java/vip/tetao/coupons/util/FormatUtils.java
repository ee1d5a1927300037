/*
 * Display helpers for goods lists: map sort-tab names to indexes, add size suffixes to CDN image
 * links, convert date strings to second timestamps and back, format durations, counts and prices,
 * and set icons and images on views. Most methods stand alone; formatCount reuses trimZeros,
 * formatDateSlash reuses formatDate, and loadImage attaches an AspectRatioListener so the view
 * takes the image's shape. getNetworkType reports the current connection as a short label.
 */
package vip.tetao.coupons.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Number format util.
 */
public class FormatUtils {

    /**
     * Sort index int.
     *
     * @param name the name
     * @return the int
     */
    public static int sortIndex(String name) {
        // Any name outside these five tabs gives -1, so callers must handle a missing index.
        if ("推荐".equals(name)) {
            return 0;
        } else if ("最新".equals(name)) {
            return 4;
        } else if ("销量".equals(name)) {
            return 3;
        } else if ("券额".equals(name)) {
            return 2;
        } else if ("低价".equals(name)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Add image suffix string.
     *
     * @param url the url
     * @return the string
     */
    public static String addImageSuffix(String url) {
        // Only img.alicdn.com links ending in one of these extensions get the suffix: a path
        // ending "a.jpg" becomes "a.jpg_400x400"; links ending in a query string or on other hosts
        // come back unchanged.
        if (url != null && url.contains("img.alicdn.com")) {
            if (url.endsWith(".jpg")
                    || url.endsWith(".SS2")
                    || url.endsWith(".png")
                    || url.endsWith(".gif")
                    || url.endsWith(".jpeg")
                    ) {
                return url + "_400x400";
            }
        }
        return url;
    }

    /**
     * Add small image suffix string.
     *
     * @param url the url
     * @return the string
     */
    public static String addSmallImageSuffix(String url) {
        if (url != null && url.contains("img.alicdn.com")) {
            if (url.endsWith(".jpg")
                    || url.endsWith(".SS2")
                    || url.endsWith(".png")
                    || url.endsWith(".gif")
                    || url.endsWith(".jpeg")
                    ) {
                // Same rule as addImageSuffix with the smaller suffix: a path ending "a.png"
                // becomes "a.png_220x220q75".
                return url + "_220x220q75";
            }
        }
        return url;
    }

    /**
     * 日期转时间戳
     *
     * @param date the date
     * @return long
     */
    public static long toTimestamp(String date) {
        // Parsed in the device's default time zone; the result is whole seconds since the epoch,
        // with milliseconds dropped by integer division.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsed;
        long timestamp = 0;
        try {
            parsed = sdf.parse(date);
            timestamp = parsed.getTime();
            timestamp = timestamp / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable date falls back to now plus 86399 seconds, one second short of a day
            // ahead.
            timestamp = (System.currentTimeMillis() / 1000) + 86399;
        }
        return timestamp; //  秒
    }

    /**
     * Is all digits boolean.
     *
     * @param number the number
     * @return the boolean
     */
    public static boolean isAllDigits(String number) {
        // Empty text returns true, since the loop never runs; Character.isDigit also accepts
        // digits of other scripts.
        for (int i = 0; i < number.length(); i++) {
            System.out.println(number.charAt(i));
            if (!Character.isDigit(number.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Trim zeros string.
     *
     * @param number the number
     * @return the string
     */
    public static String trimZeros(String number) {
        // Only text with a dot after its first character is trimmed, so "100" keeps its zeros:
        // "2.500" gives "2.5", and "3.00" gives "3" once the dangling dot is removed.
        if (number.indexOf(".") > 0) {
            // 去掉多余的0
            number = number.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            number = number.replaceAll("[.]$", "");
        }
        return number;
    }

    /**
     * Format duration string.
     *
     * @param duration the duration
     * @return the string
     */
    public static String formatDuration(long duration) {
        StringBuffer sb = new StringBuffer();
        // 天
        int tmpDuration = (int) Math.floor(duration / (24 * 60 * 60.0F));
        if (tmpDuration > 0) {
            sb.append(tmpDuration);
            sb.append("天");
        }
        // 剩余时间
        duration = duration - (tmpDuration * 24 * 60 * 60);
        // 小时
        tmpDuration = (int) Math.floor(duration / (60 * 60.0F));
        sb.append(tmpDuration);
        sb.append("小时");
        // 剩余时间
        duration = duration - (tmpDuration * 60 * 60);
        // 分钟
        tmpDuration = (int) Math.floor(duration / 60.0F);
        sb.append(tmpDuration);
        sb.append("分");
        return sb.toString();
    }

    /**
     * Format date slash string.
     *
     * @param time the time
     * @return the string
     */
    public static String formatDateSlash(long time) {
        return formatDate(time, " / ");
    }

    /**
     * Format date string.
     *
     * @param time the time
     * @param join the join
     * @return the string
     */
    public static String formatDate(long time, String join) {
        // time is in seconds and is turned into milliseconds for Date; join becomes part of the
        // pattern between year, month and day, formatted in the default time zone.
        String pattern = String.format("yyyy%sMM%sdd", join, join);
        return new SimpleDateFormat(pattern).format(new Date(time * 1000));
    }

    /**
     * Format count string.
     *
     * @param count the count
     * @return the string
     */
    public static String formatCount(long count) {
        // Below 10000 the count is printed as is; from there on it is shown in units of 10000 with
        // one decimal and no trailing zero: 12345 gives "1.2万", 20000 gives "2万".
        if (count < 10000L) {
            return count + "";
        }
        return trimZeros(String.format("%.1f",count/10000.0F)) + "万";
    }

    /**
     * Format decimal string.
     *
     * @param number the number
     * @return the string
     */
    public static String formatDecimal(double number) {
        // 保留两位小数
        String text = String.format("%.2f", number);
        // The loop walks back from the last character: a non-zero digit keeps everything up to it,
        // while reaching the dot cuts the dot too: 3.50 gives "3.5", 3.00 gives "3", 12.34 stays
        // "12.34".
        int end = text.length() - 1;

        // 从末尾去掉多余的0,小数部分全为0时连小数点一起去掉
        for (end = text.length() - 1; end >= 0; end--) {
            if (text.charAt(end) == '.') {
                break;
            }else if(text.charAt(end) != '0'){
                ++ end;
                break;
            }
        }
        return text.substring(0, end);
    }

    /**
     * Sets left drawable.
     *
     * @param view the view
     * @param id   the id
     */
    public static void setLeftDrawable(TextView view, int id) {
        if (view == null) {
            return;
        }
        try {
            Drawable explanationIcon = view.getContext().getResources().getDrawable(id);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size; an unknown id or any other failure leaves the view untouched.
            explanationIcon.setBounds(0, 0, explanationIcon.getMinimumWidth(),
                    explanationIcon.getMinimumHeight());
            view.setCompoundDrawables(explanationIcon,null,null,null);
        } catch (Exception e) {
        }
    }

    /**
     * Count occurrences int.
     *
     * @param wholeString the whole string
     * @param key         the key
     * @return the int
     */
    public static int countOccurrences(String wholeString, String key) {
        if(TextUtils.isEmpty(wholeString) || TextUtils.isEmpty(key)){
            return 0;
        }
        int count = 0;
        int fromIndex = 0;
        // Matches do not overlap because the search resumes after each one: "aaaa" with key "aa"
        // gives 2; empty text or key gives 0.
        while ((fromIndex = wholeString.indexOf(key, fromIndex)) != -1) {
            fromIndex = fromIndex + key.length();
            count++;
        }
        return count;
    }

    /**
     * Load image.
     *
     * @param img the img
     * @param url the url
     */
    public static void loadImage(SimpleDraweeView img, String url) {
        // One new listener per call; it reshapes img to the loaded image's aspect ratio.
        AspectRatioListener listener = new AspectRatioListener(img);

        // GIF links, judged case-insensitively by extension, also autoplay; otherwise the two
        // controllers are built the same way.
        if (url.toLowerCase().endsWith(".gif")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    //设置自动播放动画
                    .setAutoPlayAnimations(true)
                    //设置ControllerListener
                    .setControllerListener(listener)
                    .setUri(Uri.parse(url))
                    .build();
            img.setController(controller);
        } else {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    //设置ControllerListener
                    .setControllerListener(listener)
                    .setUri(Uri.parse(url))
                    .build();
            img.setController(controller);
        }
    }

    /**
     * Get network type string.
     *
     * @param context the context
     * @return the string
     */
    public static String getNetworkType(Context context) {
        String netType = "";
        // Without ACCESS_NETWORK_STATE the empty label is returned; the same happens when offline
        // or on a connection that is neither Wi-Fi nor mobile.
        int havePermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_NETWORK_STATE);
        if (havePermission == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null || !networkInfo.isConnected()) {
                return netType;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = networkInfo.getSubtypeName();
                // Known radio subtypes map to 2G, 3G or 4G; for any other the subtype name
                // decides: the three named 3G standards give "3G", and any other name is returned
                // as the label.
                switch (networkInfo.getSubtype()) {
                    // 联通的3G为UMTS或HSDPA // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    // 电信的3G为EVDO 0，A或EHRPD
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        netType = "3G";
                        break;
                    // 移动和联通的2G为GPRS或EGDE
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    default:
                        // 移动 联通 电信 三种3G制式
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        } else {
                            netType = subtypeName;
                        }
                        break;
                }
            }
        }
        return netType;
    }
}
