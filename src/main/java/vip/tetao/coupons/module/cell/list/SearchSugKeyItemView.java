/*
 * Shows search suggestion rows and reports the tapped suggestion's title to a callback.
 * getModelView stores the title in each row's R.id.data tag. One click listener, this cell, is set
 * on every row and reads that tag back on a tap.
 */
package vip.tetao.coupons.module.cell.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.list.ListAdapter;
import smo.edian.libs.base.list.cell.ModelCell;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.search.SearchSugKeyBean;

public class SearchSugKeyItemView extends ModelCell<SearchSugKeyBean, SearchSugKeyItemView.ViewHolder> implements View.OnClickListener {

    /**
     * May be null; taps are then ignored.
     */
    private OnSearchSugClickCallback mCallback;

    public SearchSugKeyItemView(Activity ui, OnSearchSugClickCallback callback) {
        super(ui);
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when no callback is set.
        if (mCallback == null) return;
        try {
            // The tag holds the title string set in getModelView; null or empty titles never reach
            // the callback. A failed cast is caught and dropped.
            String data = (String) v.getTag(R.id.data);
            if (data != null && !TextUtils.isEmpty(data))
                mCallback.onSearchItemClick(data);
        } catch (Exception e) {
        }
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        // The cell itself is the click listener for every row, so the row's tag, not the holder,
        // tells which suggestion was tapped.
        View itemView = mLayoutInflater.inflate(R.layout.xv_item_search_sug_key_info, null);
        SearchSugKeyItemView.ViewHolder holder = new SearchSugKeyItemView.ViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    protected void getModelView(SearchSugKeyItemView.ViewHolder holder, SearchSugKeyBean item, int position, View cv) {
        // The tag must be refreshed on each bind so a reused row reports its current title rather
        // than an earlier one.
        holder.itemView.setTag(R.id.data, item.getTitle());
        holder.title.setText("" + item.getTitle());
    }

    public interface OnSearchSugClickCallback {
        void onSearchItemClick(String key);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the enclosing cell.
     */
    public class ViewHolder extends ListAdapter.ViewHolder {

        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
