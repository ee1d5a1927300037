/*
 * Maps integer view-type codes to the bean classes that hold each list item's data, and hands any
 * unlisted code to the parent factory. More than one code can map to the same class, so a bean
 * class does not identify a single view type.
 */
package vip.tetao.coupons.module.bean;

import smo.edian.libs.widget.model.bean.ItemBeanFactory;

import vip.tetao.coupons.module.bean.category.CategoryGridBean;
import vip.tetao.coupons.module.bean.category.CategoryTitleBean;
import vip.tetao.coupons.module.bean.common.CommonInformBean;
import vip.tetao.coupons.module.bean.common.CommonToolBean;
import vip.tetao.coupons.module.bean.common.CubeMenuBean;
import vip.tetao.coupons.module.bean.common.MenuGirdBean;
import vip.tetao.coupons.module.bean.common.NoticesBean;
import vip.tetao.coupons.module.bean.common.ScoreDescBean;
import vip.tetao.coupons.module.bean.common.SubjectImageBean;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.bean.goods.GoodsDetailsBean;
import vip.tetao.coupons.module.bean.goods.GoodsGridBean;
import vip.tetao.coupons.module.bean.goods.GoodsMoreBean;
import vip.tetao.coupons.module.bean.goods.GoodsOrderBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateInfoBean;
import vip.tetao.coupons.module.bean.goods.GoodsRecommendBean;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;
import vip.tetao.coupons.module.bean.tab.ImageTabBean;
import vip.tetao.coupons.module.bean.tab.TextTabBean;

/**
 * Describe: 应用模块的ItemBean工厂类
 */
public class AppItemBeanFactory extends ItemBeanFactory {
    /**
     * Works as a lookup table. For example, 105 returns GoodsGridBean, the same class as 102, and
     * 106 returns SearchNavigatorContentBean. A code missing from this switch, such as 100, falls
     * through to the inherited lookup. Adding a new item type means adding a case here that
     * returns its bean class. The cases are not in numeric order (151 comes before 128, 126, 127
     * and 129), but in a switch their order has no effect on the result.
     */
    @Override
    public Class getUserItemCls(int viewType) {
        switch (viewType) {
            case 101:
                return GoodsBean.class;
            case 102:
                return GoodsGridBean.class;
            case 103:
                return GoodsMoreBean.class;
            case 104:
                return GoodsOrderBean.class;
            case 105:
                return GoodsGridBean.class;
            case 106:
                return SearchNavigatorContentBean.class;
            case 111:
                return GoodsDetailsBean.class;
            case 112:
                return GoodsSellerBean.class;
            case 113:
                return GoodsRateBean.class;
            case 114:
                return GoodsRateInfoBean.class;
            case 121:
                return MenuGirdBean.class;
            case 122:
                return NoticesBean.class;
            case 123:
                return ImageTabBean.class;
            case 124:
                return CubeMenuBean.class;
            case 125:
                return GoodsRecommendBean.class;
            case 131:
                return ScoreDescBean.class;
            case 132:
                return CommonInformBean.class;
            case 151:
                return SubjectImageBean.class;
            case 128:
                return CommonToolBean.class;
            case 126:
                return CategoryTitleBean.class;
            case 127:
                return CategoryGridBean.class;
            case 129:
                return TextTabBean.class;
            default:
                return super.getUserItemCls(viewType);
        }
    }
}
