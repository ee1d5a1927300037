/*
 * Maps an integer item type to a bean class by checking the built-in table first and then an
 * overridable user hook; a type that neither knows yields null.
 */
package smo.edian.libs.base.bean;

import smo.edian.libs.base.bean.common.ImageBean;

public class ItemBeanFactory {
    public Class getCoreItemCls(int itemType){
        switch (itemType){
            case 10:
                return ImageBean.class;
        }
        return null;
    }
    public Class getUserItemCls(int itemType){
        return null;
    }
    public Class getItemCls(int itemType){
        Class cls=getCoreItemCls(itemType);
        if (cls==null){
            cls=getUserItemCls(itemType);
        }
        return  cls;
    }
}
