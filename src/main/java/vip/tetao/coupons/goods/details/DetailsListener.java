package vip.tetao.coupons.goods.details;

/**
 * Receives the outcome of loading an HTML page: the markup or an error message.
 */
public interface DetailsListener {

    public void onHtmlLoaded(String html);

    public void onHtmlError(String message);

}
