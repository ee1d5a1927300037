/*
 * Banner container read by Gson, where the JSON "items" array fills the item list. It counts as
 * valid when that list has at least one entry, whatever its id is, because isValid does not call
 * the base check.
 */
package smo.edian.libs.base.bean.banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class BannerBean extends BaseBean{
    @Override
    public String toString() {
        return "BannerBean{" +
                "mItemBeans=" + mItemBeans +
                '}';
    }

    @SerializedName("items")
    List<BannerItemBean> mItemBeans;

    public List<BannerItemBean> getItemBeans() {
        return mItemBeans;
    }

    @Override
    public boolean isValid() {
        return mItemBeans!=null&&mItemBeans.size()>0;
    }

    public void setItemBeans(List<BannerItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }
}
