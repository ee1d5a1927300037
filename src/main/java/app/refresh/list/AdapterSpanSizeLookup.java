/*
 * Tells a GridLayoutManager how many of the configured spans each position takes, based on the
 * owner's adapter and config.
 */
package app.refresh.list;

import android.support.v7.widget.GridLayoutManager;

/**
 * 每一列所占的百分比
 */

class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final RefreshListHelper owner;

	AdapterSpanSizeLookup(RefreshListHelper owner) {
		this.owner = owner;
	}

	@Override
	public int getSpanSize(int position) {
		// Without an adapter, each position fills the whole row.
		if (owner.adapter == null) {
			return owner.config.spanCount;
		} else {
			// The adapter's value is read as twentieths of a row: with spanCount 4, a value of 10
			// gives 10/20 × 4 = 2 spans.
			return (int) ((float) owner.adapter.getSpanCount(position) / 20f * owner.config.spanCount);
		}
	}
}
