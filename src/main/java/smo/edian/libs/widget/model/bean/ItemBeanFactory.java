/*
 * Maps item type 20 to BannerBean and leaves every other type to the base factory.
 */
package smo.edian.libs.widget.model.bean;

import smo.edian.libs.base.bean.banner.BannerBean;

public class ItemBeanFactory extends smo.edian.libs.base.bean.ItemBeanFactory {
    @Override
    public Class getCoreItemCls(int itemType) {
        switch (itemType) {
            case 20:
                return BannerBean.class;
        }
        return super.getCoreItemCls(itemType);
    }
}
