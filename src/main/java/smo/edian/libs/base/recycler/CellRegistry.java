/*
 * Keeps one lazily created registry that caches a single cell instance per cell class, so adapters
 * asking for the same class share that instance. Types are first turned into classes by the app's
 * ItemClassMapper.
 */
package smo.edian.libs.base.recycler;

import java.util.HashMap;
import java.util.Map;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;

class CellRegistry {
    private static CellRegistry instance;
    private Map<Class, BaseGodRecyclerItemCell> cellCache = new HashMap<>();
    private ItemClassMapper factory;

    private CellRegistry() {

    }

    public static CellRegistry getInstance() {
        if (instance == null) {
            instance = new CellRegistry();
        }
        return instance;
    }

    public BaseGodRecyclerItemCell getCellByType(int type) {
        // The mapper is looked up on each call until a non-null one is found, then kept.
        if (factory == null) factory = BaseApp.getApp().getItemCellFactory();
        if (factory == null) return null;
        return getCellByClass(factory.getItemCls(type));
    }

    public BaseGodRecyclerItemCell getCellByClass(Class cls) {
        if (cls == null) return null;
        BaseGodRecyclerItemCell cell = cellCache.get(cls);
        if (cell == null) {
            try {
                // Needs a public no-arg constructor; if creation fails, the trace is printed and
                // null is returned, and nothing is cached, so the next call tries again.
                cell = (BaseGodRecyclerItemCell) cls.newInstance();
                cellCache.put(cls, cell);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cell;
    }

    public void release() {
        // Calls exit() on every cached cell, including cells still held by adapters, then drops
        // the cache and the instance, so the next getInstance() starts empty.
        if (cellCache != null) {
            for (BaseGodRecyclerItemCell cell : cellCache.values()) {
                if (cell != null) cell.exit();
            }
            cellCache.clear();
            cellCache = null;
        }
        instance = null;
    }
}
