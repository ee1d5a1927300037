/*
 * Maps item type 20 to BannerItemCell, which binds BannerBean items, and leaves every other type
 * to ItemClassMapper.
 */
package smo.edian.libs.widget.model.cell;

import smo.edian.libs.base.recycler.ItemClassMapper;

public class ItemCellFactory extends ItemClassMapper {
    @Override
    public Class getCoreItemCls(int itemType) {
        switch (itemType) {
            case 20:
                return BannerItemCell.class;
        }
        return super.getCoreItemCls(itemType);
    }
}
