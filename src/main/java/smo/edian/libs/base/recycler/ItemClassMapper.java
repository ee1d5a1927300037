/*
 * Maps numeric item types to cell classes, with the built-in mapping first and a user hook second.
 */
package smo.edian.libs.base.recycler;

import smo.edian.libs.base.adapter.recycler.cell.ImageItemCell;

public class ItemClassMapper {
    public Class getItemCls(int type) {
        // A type is passed to getUserItemCls only when the core table has no class for it; as
        // written here, the hook returns null.
        Class coreItemCls = getCoreItemCls(type);
        if (coreItemCls == null) {
            return getUserItemCls(type);
        } else {
            return coreItemCls;
        }
    }

    public Class getCoreItemCls(int type) {
        switch (type) {
            case 10:
                return ImageItemCell.class;
            default:
                return null;
        }
    }

    public Class getUserItemCls(int type) {
        return null;
    }
}
