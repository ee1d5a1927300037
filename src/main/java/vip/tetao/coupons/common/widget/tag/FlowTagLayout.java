/*
 * Builds one child per adapter position by calling getView without a view to reuse, and rebuilds
 * all tags whenever the adapter reports a change or is replaced. Checked state lives only in each
 * child's selected flag: a TagSelector adapter sets the starting state on reload, taps change it
 * according to the checked mode, and getCheckTag reads it back. A reload creates new views, so
 * checks made by tapping are lost unless the adapter reports them through TagSelector.
 */
package vip.tetao.coupons.common.widget.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import vip.tetao.coupons.common.widget.FlowLayout;

/**
 * FlowLayout filled from an adapter, whose tags are either only clicked (mode 0) or checked
 * one at a time (mode 1) or several at a time (mode 2). Checked tags are shown selected.
 */
public class FlowTagLayout extends FlowLayout {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private int tagCheckedMode = FLOW_TAG_CHECKED_NONE;
    private BaseAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Registered only on the current adapter; each change rebuilds every tag.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Existing checks are not adjusted; the mode takes effect on the next tap.
     */
    public void setTagCheckedMode(int tagCheckedMode) {
        this.tagCheckedMode = tagCheckedMode;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the old adapter's changes from rebuilding this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, which just clears all tags.
        reloadTags();
    }

    /**
     * Positions of the checked tags, in ascending order.
     */
    public List<Integer> getCheckTag() {
        // Child indices equal adapter positions because reloadTags adds one child per position in
        // order.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * Unchecks every tag.
     */
    public void reset() {
        // Listeners are not notified.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void reloadTags() {
        removeAllViews();
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View view = adapter.getView(i, null, this);
            if (adapter instanceof TagSelector) {
                view.setSelected(((TagSelector) adapter).isSelected(i));
            }
            // position is captured per child so each tap reports its own index.
            view.setOnClickListener(v -> onTagClicked(v, position));
            addView(view);
        }
    }

    private void onTagClicked(View view, int position) {
        // In mode 0 taps never change the selected state.
        if (tagCheckedMode == FLOW_TAG_CHECKED_NONE) {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(this, view, position);
            }
            return;
        }
        // Any mode other than 0 toggles the tapped tag.
        boolean checked = !view.isSelected();
        // Single mode clears the others only when checking, so unchecking the one checked tag
        // leaves none.
        if (tagCheckedMode == FLOW_TAG_CHECKED_SINGLE && checked) {
            reset();
        }
        view.setSelected(checked);
        if (onTagSelectListener != null) {
            // The listener gets the full list after every toggle, possibly empty.
            onTagSelectListener.onTagSelected(this, getCheckTag());
        }
    }
}
