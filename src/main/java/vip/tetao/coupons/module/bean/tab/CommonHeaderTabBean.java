/*
 * Adds nothing to the base tab; both constructors pass straight through, so validity still depends
 * only on the name.
 */
package vip.tetao.coupons.module.bean.tab;

/**
 * 顶部tab数据定义
 */
public class CommonHeaderTabBean extends BaseTabBean {

    public CommonHeaderTabBean() {
        super();
    }

    public CommonHeaderTabBean(String name) {
        super(name);
    }

}
