/*
 * Feeds a tag widget with the sub-entries of one navigator entry, showing each sub-entry's name in
 * a tag_item view and reporting as selected those whose id was given at construction. getCount,
 * getItem and getView all read content.getSubIds(), so setContent and the notifyDataSetChanged it
 * calls redraw the whole set. Selection is fixed when the adapter is built: only ids above zero
 * are kept, and isSelected matches by id rather than by position.
 */
package vip.tetao.coupons.ui.search.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.tag.TagSelector;
import vip.tetao.coupons.module.bean.search.SearchNavigatorContentBean;

public class NavigatorSubTagAdapter extends BaseAdapter implements TagSelector {

    /**
     * Ids of pre-selected entries; stays null when no constructor received a selected entry with a
     * positive id, which isSelected treats as nothing selected.
     */
    private List<Long> selectedIds;
    private final Context context;
    private SearchNavigatorContentBean content;

    public NavigatorSubTagAdapter(Context context){
        this.context = context;
    }

    /**
     * selectedIds is left as it is, so ids chosen at construction are matched against the new
     * sub-entries, and an entry with the same id in the new content shows as selected.
     */
    public void setContent(SearchNavigatorContentBean content) {
        this.content = content;
        notifyDataSetChanged();
    }

    public NavigatorSubTagAdapter(Context context, SearchNavigatorContentBean content){
        this.context = context;
        this.content = content;
    }

    public SearchNavigatorContentBean getContent() {
        return content;
    }

    /**
     * A null selected entry, or one with an id of 0 or below, leaves selectedIds null, so no tag
     * is reported selected.
     */
    public NavigatorSubTagAdapter(Context context, SearchNavigatorContentBean content, SearchNavigatorContentBean selected){
        this.context = context;
        this.content = content;
        if (selected != null && selected.getId() > 0){
            selectedIds = new ArrayList<>();
            selectedIds.add(selected.getId());
        }
    }

    /**
     * Null items and ids of 0 or below are skipped; if the list is non-empty but every item is
     * skipped, selectedIds ends up empty, which isSelected handles the same as null.
     */
    public NavigatorSubTagAdapter(Context context, SearchNavigatorContentBean content, List<SearchNavigatorContentBean> selects){
        this.context = context;
        this.content = content;
        if (selects != null && selects.size() > 0){
            selectedIds = new ArrayList<>();
            for (SearchNavigatorContentBean item : selects){
                if (item != null && item.getId() > 0){
                    selectedIds.add(item.getId());
                }
            }
        }
    }


    @Override
    public boolean isSelected(int position) {
        if (selectedIds == null || selectedIds.size() <= 0){
            return false;
        }
        if (content != null && content.getSubIds() != null){
            // position indexes the sub-entry list directly and must be below getCount(); e.g. with
            // selectedIds [5] and sub-entries with ids [3, 5], position 1 returns true.
            BaseBean item = content.getSubIds().get(position);
            if (item != null && selectedIds.contains(item.getId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return (content != null && content.getSubIds() != null) ? content.getSubIds().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an entry only while the content list is
        // unchanged.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return (content != null && content.getSubIds() != null) ? content.getSubIds().get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no content this returns null; getCount() is 0 in that case.
        if (content != null && content.getSubIds() != null){
            SearchNavigatorContentBean item = content.getSubIds().get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
            TextView nameView = view.findViewById(R.id.tv_tag);
            nameView.setText(item.getName());
            return view;
        }
        return null;
    }

}
