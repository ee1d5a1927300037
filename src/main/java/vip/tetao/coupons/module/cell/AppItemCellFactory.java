/*
 * Maps integer view types to the item cell classes that render them, overriding two separate
 * ItemCellFactory lookups, one for core types and one for user types. Only the listed numbers are
 * overridden; any other value falls through to the superclass method of the same lookup. A new
 * cell therefore needs a case in the matching method, or the superclass answer is used.
 */
package vip.tetao.coupons.module.cell;

import smo.edian.libs.widget.model.cell.ItemCellFactory;

import vip.tetao.coupons.module.cell.common.BannerItemCell;
import vip.tetao.coupons.module.cell.common.CommonInformCell;
import vip.tetao.coupons.module.cell.common.CommonToolCell;
import vip.tetao.coupons.module.cell.common.CubeMenuItemCell;
import vip.tetao.coupons.module.cell.common.GoodsRecommendItemCell;
import vip.tetao.coupons.module.cell.common.MenuGridItemCell;
import vip.tetao.coupons.module.cell.common.NoticesItemCell;
import vip.tetao.coupons.module.cell.common.ScoreDescCell;
import vip.tetao.coupons.module.cell.goods.GoodsDetailsRateCell;
import vip.tetao.coupons.module.cell.goods.GoodsDetailsSellerCell;
import vip.tetao.coupons.module.cell.tab.ImageTabCell;
import vip.tetao.coupons.module.cell.tab.TextTabCell;

public class AppItemCellFactory extends ItemCellFactory {


    /**
     * Only view type 20 is mapped here: 20 yields BannerItemCell, while 21 returns whatever the
     * superclass gives for it.
     */
    @Override
    public Class getCoreItemCls(int viewType) {
        Class cls;
        switch (viewType) {
            case 20:
                cls = BannerItemCell.class;
                break;
            default:
                cls = super.getCoreItemCls(viewType);
                break;
        }
        return cls;
    }

    /**
     * Eleven user view types between 112 and 132 map to cells from the common, tab and goods
     * packages. An unlisted number such as 130 goes to the superclass.
     */
    @Override
    public Class getUserItemCls(int viewType) {
        Class cls;
        switch (viewType) {
            case 128:
                cls = CommonToolCell.class;
                break;
            case 121:
                cls = MenuGridItemCell.class;
                break;
            case 122:
                cls = NoticesItemCell.class;
                break;
            case 123:
                cls = ImageTabCell.class;
                break;
            case 129:
                cls = TextTabCell.class;
                break;
            case 132:
                cls = CommonInformCell.class;
                break;
            case 124:
                cls = CubeMenuItemCell.class;
                break;
            case 125:
                cls = GoodsRecommendItemCell.class;
                break;
            case 112:
                cls = GoodsDetailsSellerCell.class;
                break;
            case 113:
                cls = GoodsDetailsRateCell.class;
                break;
            case 131:
                cls = ScoreDescCell.class;
                break;
            default:
                cls = super.getUserItemCls(viewType);
                break;
        }
        return cls;
    }
}
