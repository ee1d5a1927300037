/*
 * Lists entries already chosen as tags, each drawn from select_tag_item with its name, and reports
 * every position as selected so the tag widget styles the whole list as chosen. The list is held
 * by reference: setItems swaps it and redraws, and getCount, getItem and getView all read that one
 * field, giving 0 or null while it is null.
 */
package vip.tetao.coupons.ui.search.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.tag.TagSelector;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;

public class TagListAdapter extends BaseAdapter implements TagSelector {

    private final Context context;
    private List<SearchNavigatorContentBean> items;

    public TagListAdapter(Context context, List<SearchNavigatorContentBean> items){
        this.context = context;
        this.items = items;
    }

    public List<SearchNavigatorContentBean> getItems() {
        return items;
    }

    public void setItems(List<SearchNavigatorContentBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelected(int position) {
        // Unconditionally true, whatever the position, because every entry in this list counts as
        // picked.
        return true;
    }

    public TagListAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null){
            return null;
        }
        // position must be below getCount(), or List.get throws IndexOutOfBoundsException.
        SearchNavigatorContentBean item = items.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.select_tag_item, null);
        TextView nameView = view.findViewById(R.id.tv_tag);
        nameView.setText(item.getName());
        return view;
    }

}
