/*
 * Supplies item views to the grid and reuses them through a ViewCache of views grouped under
 * string keys. getView takes a pooled view for the position's key or asks createViewHolder for a
 * new one, keeps the holder as the view's tag, then calls bindViewHolder. recycleView files a view
 * back under the key its holder recorded, up to that holder's limit. Several adapters can share
 * one cache through the two-argument constructor.
 */
package smo.edian.libs.widget.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GridAdapter<T, VH extends GridAdapter.ViewHolder> extends BaseAdapter {

    //-----------------------------------------------------------
    //
    //        fields
    //
    //-----------------------------------------------------------
    protected List<T> items;

    /**
     * Pools of detached views per cache key; once release sets it to null, getView always creates
     * new views and recycleView does nothing.
     */
    protected ViewCache viewCache;

    /**
     * Created on the first getView, from the parent's application context.
     */
    protected LayoutInflater inflater;

    /**
     * Builds its own empty cache, so views are reused only within this adapter.
     */
    public GridAdapter(List<T> items) {
        this(new ViewCache(), items);
    }

    public GridAdapter(ViewCache viewCache, List<T> items) {
        this.viewCache = viewCache;
        // A null list becomes an empty one; otherwise the caller's list is kept as is, so later
        // edits to it show up after notifyDataSetChanged.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public static class ViewHolder {

        public View view;

        /**
         * The cache key the view was created for; recycleView files the view under it.
         */
        String cacheKey;

        public ViewHolder(View view) {
            this.view = view;
        }

        /**
         * Most views kept per key once that key's list exists; subclasses override it to keep more
         * or fewer.
         */
        public int getRecycleLimit() {
            return 3;
        }
    }

    //-----------------------------------------------------------
    //
    //        public methods
    //
    //-----------------------------------------------------------
    public abstract String getCacheKey(int position);

    public abstract VH createViewHolder(ViewGroup parent, String viewType);

    public abstract void bindViewHolder(VH viewHolder, int position);

    //-----------------------------------------------------------
    //
    //        override methods
    //
    //-----------------------------------------------------------
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // The position wraps around the list size, so with 4 items position 6 returns item 2.
        return items == null ? null : items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext().getApplicationContext());
        }
        String cacheKey = getCacheKey(position);
        LinkedList<View> cache = viewCache == null ? null : viewCache.getViews(cacheKey);
        VH holder = null;

        // find cached view.
        if (cache != null && cache.size() >= 1) {
            // A pooled view is taken off the front of its key's list, so it leaves the pool while
            // shown; its holder was set as the plain tag when the view was created.
            convertView = cache.remove(0);
            holder = (VH) convertView.getTag();
        } else {
            // The cache key is passed as the view type, so a subclass can inflate a different
            // layout per key.
            holder = createViewHolder(parent, cacheKey);
            if (holder != null) {
                convertView = holder.view;
                // Recorded so recycleView returns the view under this key even if its position
                // later maps to another key.
                holder.cacheKey = cacheKey;
            }
            if (convertView != null) {
                // The plain tag carries the holder; GridLayout stores the index under a keyed tag,
                // so the two don't overwrite each other.
                convertView.setTag(holder);
            }
        }

        // Binding runs for both fresh and reused views, so bindViewHolder has to reset everything
        // it sets.
        bindViewHolder(holder, position);

        return convertView;
    }

    //-----------------------------------------------------------
    //
    //        public setter and getter
    //
    //-----------------------------------------------------------

    /**
     * 设置新的数据，并更新UI。
     */
    public void setItems(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 替换掉已有数据。
     */
    public void replaceItems(List<T> items) {
        // Clears and refills the held list in place, so a list passed to the constructor or
        // setItems is emptied and refilled as well.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void recycleView(ViewGroup parent, int position, Object view) {
        if (viewCache == null) return;
        ViewHolder bound = (ViewHolder) ((View) view).getTag();
        // Prefers the key the view was built for; the position is only a fallback for views
        // without a holder.
        String cacheKey = bound != null && bound.cacheKey != null ? bound.cacheKey : getCacheKey(position);
        LinkedList<View> cache = viewCache.getViews(cacheKey);
        // The first view for a key starts a new list and is always kept.
        if (cache == null) {
            cache = new LinkedList<>();
            cache.add((View) view);
            viewCache.putViews(cacheKey, cache);
        } else {
            View childView = (View) view;
            int recycleSize = bound == null ? 3 : bound.getRecycleLimit();
            // With the default limit of 3, a fourth view for the same key is dropped rather than
            // pooled.
            if (cache.size() < recycleSize) {
                cache.add(childView);
            }
        }
    }

    /**
     * Clears the item list in place, which also empties the caller's list, then drops both
     * references; afterwards getCount returns 0 and recycleView does nothing.
     */
    public void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
    }

}
