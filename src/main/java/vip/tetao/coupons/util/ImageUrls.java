/*
 * Builds media links for Taobao-style CDN hosts: appendSizeSuffix adds an image size suffix such
 * as the constants here, and toVideoUrl turns a short video id into a playable link. Both first
 * give protocol-relative links an http scheme.
 */
package vip.tetao.coupons.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ImageUrls {

    public static final String SIZE_400_Q85_JPG = "400x400q85s150.jpg";

    public static final String SIZE_180 = "180x180";
    public static final String SIZE_400 = "400x400";
    public static final String SIZE_600 = "600x600";

    public static final String DEFAULT_SIZE = SIZE_400;

    /**
     * Ensures, that Taobao like urls always get the size suffix needed
     *
     * @param url    the url
     * @param suffix the suffix
     * @return the resulting url
     */
    public static String appendSizeSuffix(String url, String suffix) {
        if(url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        if (TextUtils.isEmpty(suffix)) {
            return url;
        }

        // Only imgextra or tbcdn.cn links that carry no size such as "_400x400" get one: a path
        // ending "a.jpg" with SIZE_400 becomes "a.jpg_400x400", while a link already holding
        // "_180x180" is left alone.
        if (url != null
                && (url.contains(".alicdn.com/imgextra") || url.contains("tbcdn.cn"))
                && !Pattern.compile("_(\\d{1,5})x(\\d{1,5})", Pattern.CASE_INSENSITIVE).matcher(url).find()) {
            return url + "_" + suffix;
        }
        return url;
    }

    public static String toVideoUrl(String videoCloudUuid) {
        if(videoCloudUuid != null && videoCloudUuid.startsWith("//")) {
            videoCloudUuid = "http:" + videoCloudUuid;
        }
        // Strings shorter than 50 characters, counted after any added scheme, are treated as an id
        // and wrapped into an .mp4 link; longer ones are returned as they are.
        if (videoCloudUuid != null && videoCloudUuid.length() < 50) {
            return "http://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/" + videoCloudUuid + ".mp4";
        }
        return videoCloudUuid;
    }
}
