package vip.tetao.coupons.util;

/**
 * The type Server urls.
 */
public class ServerUrls {

    /**
     * The constant baseUrl.
     */
    public static String baseUrl = System.getProperty("tetao.baseUrl", "https://app.example").replaceFirst("/$", "");

    /**
     * The constant DOWN_LOAD_URL.
     */
    public static String DOWN_LOAD_URL = baseUrl + "/download.html";

    /**
     * The constant postUrl.
     */
    public static String postUrl = baseUrl + "/app/posts/2";

    /**
     * The constant shareUrl.
     */
    public static String shareUrl = baseUrl + "/share/goods";
}
