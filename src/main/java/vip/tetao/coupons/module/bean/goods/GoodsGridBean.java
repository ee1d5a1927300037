/*
 * GoodsBean subtype adding no fields; its copy constructor copies through init.
 */
package vip.tetao.coupons.module.bean.goods;

/**
 * @说明 商品
 */
public class GoodsGridBean extends GoodsBean {

    public GoodsGridBean() {
        super();
    }

    public GoodsGridBean(GoodsBean bean) {
        super(bean);
    }

}
