/*
 * Another GoodsBean subtype with no own fields; copying goes through init.
 */
package vip.tetao.coupons.module.bean.goods;

/**
 * @说明 商品
 */
public class GoodsMoreBean extends GoodsBean {

    public GoodsMoreBean() {
        super();
    }

    public GoodsMoreBean(GoodsBean bean) {
        super(bean);
    }

}
