/*
 * Writes the tag view's history list to the app-wide ObjectCache under config/search_history_tags
 * on its own thread, the same key SearchTagsView.init reads back.
 */
package vip.tetao.coupons.ui.search.bar;

import smo.edian.libs.base.util.ObjectCache;

class HistorySaveThread extends Thread {
    final SearchTagsView tagsView;

    HistorySaveThread(SearchTagsView tagsView) {
        this.tagsView = tagsView;
    }

    @Override
    public void run() {
        ObjectCache cache = ObjectCache.getInstance(tagsView.historyContainer.getContext().getApplicationContext());
        cache.putObject("config", "search_history_tags", tagsView.historyTags);
    }
}
