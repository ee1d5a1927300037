/*
 * Abstract contract: load a product's details by id, reporting through DetailsCallback.
 */
package vip.tetao.coupons.goods.details;

public abstract class DetailsLoader {

    public abstract void load(String goodsId, DetailsCallback listener);

}
