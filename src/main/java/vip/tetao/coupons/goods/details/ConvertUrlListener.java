package vip.tetao.coupons.goods.details;

/**
 * Receives the outcome of converting a goods link: the converted url or an error message.
 */
public interface ConvertUrlListener {

    /**
     * Only the converted url is passed back, not the original goods link.
     */
    public void onUrlLoaded(String url);

    public void onUrlError(String message);

}
