/*
 * Holds pools of detached views in a map from cache key to list. getViews returns the stored list
 * itself, so GridAdapter takes and adds views on it directly and calls putViews only when a key
 * has no list yet. clear empties each list and then the map.
 */
package smo.edian.libs.widget.grid;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewCache {

    public interface ViewCacheProvider {
        ViewCache getViewCache();
    }

    //-----------------------------------------------------------
    //
    //        fields
    //
    //-----------------------------------------------------------

    private Map<String, LinkedList<View>> cache = new HashMap<>();

    //-----------------------------------------------------------
    //
    //        constructors
    //
    //-----------------------------------------------------------
    public ViewCache() {
    }

    //-----------------------------------------------------------
    //
    //        public methods
    //
    //-----------------------------------------------------------
    public LinkedList<View> getViews(String key) {
        // Returns null for a key that was never stored.
        return cache.get(key);
    }

    public void putViews(String key, LinkedList<View> value) {
        cache.put(key, value);
    }

    public void clear() {
        for (String key : cache.keySet()) {
            LinkedList<View> lst = cache.get(key);
            if (lst != null) {
                lst.clear();
            }
        }
        cache.clear();
    }
}
