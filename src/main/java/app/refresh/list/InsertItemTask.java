/*
 * A Runnable that adds one item to the owner's adapter list, at the front or the end, and notifies
 * the adapter of that single insertion.
 */
package app.refresh.list;

import smo.edian.libs.base.bean.common.BaseBean;

class InsertItemTask implements Runnable {

	final BaseBean item;
	final boolean atTop;
	final RefreshListHelper owner;

	InsertItemTask(RefreshListHelper owner, boolean atTop, BaseBean item) {
		this.owner = owner;
		this.atTop = atTop;
		this.item = item;
	}

	@Override
	public void run() {
		if (atTop) {
			owner.adapter.getBeans().add(0, item);
			owner.adapter.notifyItemInserted(0);
		} else {
			owner.adapter.getBeans().add(item);
			// After appending, the new item's index is size - 1, for example 5 once the list holds
			// 6 items.
			owner.adapter.notifyItemInserted(owner.adapter.getBeans().size() - 1);
		}
	}
}
