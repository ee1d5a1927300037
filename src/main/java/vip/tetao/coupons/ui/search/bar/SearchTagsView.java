/*
 * Shows two tag areas on the search screen: hot tags supplied by the caller, and a search history
 * loaded from ObjectCache at construction and saved back on a HistorySaveThread after each change.
 * historyTags is the one list shared by display, adding, clearing and saving. addHistoryTag keeps
 * it newest-first and moves a repeated tag to the front. Taps on a tag or on the clear button are
 * forwarded to the TagListener.
 */
package vip.tetao.coupons.ui.search.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.util.ObjectCache;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.FlowLayout;
import vip.tetao.coupons.common.widget.TagTextView;

public class SearchTagsView implements View.OnClickListener {

    private View emptyView, rootView;
    //热门标签区
    private FlowLayout hotContainer;
    //历史标签区
    FlowLayout historyContainer;
    private TagListener listener;

    /**
     * History list, newest first; it may be null when nothing was cached, and HistorySaveThread
     * reads it from another thread.
     */
    ArrayList<String> historyTags;
    private int padding;
    /**
     * Palette cycled by tag position modulo its 12 entries, so the 13th shown tag reuses the first
     * color.
     */
    private final int[] tagColors = {
            0xFFd40020,
            0xFFdb6f27,
            0xFFd6195a,
            0xFF673ab7,
            0xFF009688,
            0xFF2196f3,
            0xFF9c27b0,
            0xFFff8330,
            0xFF4caf50,
            0xFFe91e63,
            0xFFd40020,
            0xFF03a9f4,
    };

    /**
     * This constructor leaves rootView null, so setVisible does nothing and getRootView returns
     * null.
     */
    public SearchTagsView(Activity context, TagListener listener) {

        hotContainer = context.findViewById(R.id.id_search_hot_container);
        historyContainer = context.findViewById(R.id.id_search_history_container);
        emptyView = context.findViewById(R.id.id_search_empty);
        context.findViewById(R.id.btn_clear_tags).setOnClickListener(this);
        this.listener = listener;

        init(context);
    }

    public SearchTagsView(View root, TagListener listener) {

        rootView = root;
        hotContainer = root.findViewById(R.id.id_search_hot_container);
        historyContainer = root.findViewById(R.id.id_search_history_container);
        emptyView = root.findViewById(R.id.id_search_empty);
        root.findViewById(R.id.btn_clear_tags).setOnClickListener(this);
        this.listener = listener;

        init(root.getContext());
    }

    /**
     * 异步保存历史记录
     */
    private void saveHistory() {
        new HistorySaveThread(this).start();
    }

    @Override
    public void onClick(View v) {

        // A tag tap passes the tag's text to the listener and skips empty text; the clear button
        // only notifies the listener and clears nothing itself, since clearHistory does that.
        if (v instanceof TagTextView) {
            if (listener == null) return;
            TagTextView tagView = (TagTextView) v;
            if (!TextUtils.isEmpty(tagView.getText()))
                listener.onTagClick(v, tagView.getText().toString());
        } else if (v.getId() == R.id.btn_clear_tags) {
            if (listener != null) listener.onClearHistoryTags();
        }
    }

    public void setVisible(boolean visible) {
        if (rootView == null) return;
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    private void init(Context context) {
        // Spacing derives from a 5 dp unit: a 10 px unit gives 15 px between items and 20 px
        // between lines. Tag padding in createTagView uses the same unit.
        padding = SystemUtils.dpToPx(context, 5.0f);
        hotContainer.setItemSpacing((int) (padding * 1.5f));
        hotContainer.setLineSpacing(padding * 2);
        historyContainer.setItemSpacing((int) (padding * 1.5f));
        historyContainer.setLineSpacing(padding * 2);

        //导入历史记录
        ObjectCache cache = ObjectCache.getInstance(context.getApplicationContext());
        // Reads the key HistorySaveThread writes; a missing entry yields null, which shows the
        // empty view.
        historyTags = cache.getSerializable("config", "search_history_tags", null);
        showHistoryTags(historyTags);
    }

    public void showHotTags(List<String> hotTags) {

        if (hotContainer == null) return;

        hotContainer.removeAllViews();
        if (hotTags == null || hotTags.size() < 1) return;

        float corner = SystemUtils.dpToPx(historyContainer.getContext(), 3.0f);

        int i = -1;
        final int colorSize = tagColors.length;

        for (String tag : hotTags) {

            // Empty tags are skipped without using up a color, so colors follow the non-empty tags
            // only.
            if (TextUtils.isEmpty(tag)) continue;

            // Hot tags get a palette border color and white text with hasBorder false, while
            // history tags use one color for both, with a border.
            hotContainer.addView(createTagView(
                    tag,
                    tagColors[++i % colorSize],
                    Color.WHITE,
                    corner,
                    false
            ));
        }
    }

    public void showHistoryTags(ArrayList<String> historyTags) {
        // The list is stored before any check, so later adds and saves use it even when nothing is
        // shown. Only the display is capped; the list itself is not trimmed.
        this.historyTags = historyTags;
        if (historyContainer == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        historyContainer.removeAllViews();
        if (historyTags == null || historyTags.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        float corner = SystemUtils.dpToPx(historyContainer.getContext(), 3.0f);

        int i = -1;
        final int colorSize = tagColors.length;

        for (String tag : historyTags) {

            if (TextUtils.isEmpty(tag)) continue;

            int color = tagColors[++i % colorSize];
            historyContainer.addView(createTagView(
                    tag,
                    color,
                    color,
                    corner,
                    true
            ));

            // i starts at 0, so at most 21 tags are shown.
            if (i >= 20) break;
        }
    }

    public void addHistoryTag(String tag) {
        // With no container or an empty tag, nothing is added.
        if (historyContainer == null || TextUtils.isEmpty(tag)) {
            // The empty placeholder shows only while there is no history.
            if (historyTags == null || historyTags.isEmpty())
                emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (historyTags == null) {
            historyTags = new ArrayList<>();
        }

        //防止重复
        if (!historyTags.contains(tag) || historyTags.indexOf(tag) > 0) {

            if (historyTags.contains(tag)) {
                //删掉原来的
                historyTags.remove(tag);
                //在头部插入
                historyTags.add(0, tag);
                //重新显示全部
                showHistoryTags(historyTags);
            } else {
                //在头部插入
                historyTags.add(0, tag);
                emptyView.setVisibility(View.GONE);
                float corner = SystemUtils.dpToPx(historyContainer.getContext(), 3.0f);
                final int colorSize = tagColors.length;
                int childCount = historyContainer.getChildCount();
                // The new view's color comes from the child count before insertion, not from its
                // position, so colors can differ from a full redraw.
                int color = tagColors[childCount % colorSize];
                //头部插入数据
                historyContainer.addView(createTagView(
                        tag,
                        color,
                        color,
                        corner,
                        true
                ), 0);

                //限制历史记录个数
                if (childCount >= 15) {
                    historyContainer.removeViewAt(childCount);
                    historyTags.remove(childCount);
                }
            }

            //回调接口
            if (listener != null) listener.onAddHistoryTag(tag);
            //异步保存
            saveHistory();
        }

    }

    public void clearHistory() {
        // Clears the shared list in place and saves the now-empty list; nothing happens while
        // history is null.
        if (historyContainer != null && historyTags != null) {
            historyContainer.removeAllViews();
            emptyView.setVisibility(View.VISIBLE);
            historyTags.clear();
            saveHistory();
        }
    }

    private View createTagView(String tag, int borderColor, int textColor, float corner, boolean hasBorder) {
        // Every tag is one line, at most 10 ems wide with an end ellipsis, and its clicks go to
        // onClick here.
        TagTextView tagView = new TagTextView(historyContainer.getContext());
        tagView.setTagStyle(borderColor, textColor, corner, hasBorder);
        tagView.setPadding(padding * 2, padding, padding * 2, padding);
        tagView.setText(tag);
        tagView.setTextSize(12);
        tagView.setLines(1);
        tagView.setMaxEms(10);
        tagView.setOnClickListener(this);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        return tagView;
    }

    /**
     * Callbacks to the owner: a tag was added to history, the clear button was tapped, or a tag
     * was tapped, with its text.
     */
    public interface TagListener {
        void onAddHistoryTag(String tag);

        void onClearHistoryTags();

        void onTagClick(View view, String tag);
    }
}
