/*
 * Turns gesture-detector taps and long presses into item callbacks. It finds the child view under
 * the touch point, takes that view's ViewHolder adapter position, and passes the holder, item and
 * position to the owner's itemListener. Both paths do nothing while the listener, RecyclerView or
 * adapter is null.
 */
package app.refresh.list;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import smo.edian.libs.base.log.AppLog;

/**
 * item点击事件
 */

class ItemClickListener extends GestureDetector.SimpleOnGestureListener {

	final RefreshListHelper owner;

	ItemClickListener(RefreshListHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (owner.itemListener == null || owner.recyclerView == null || owner.adapter == null)
			return;
		View view = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (view == null) return;


			RecyclerView.ViewHolder viewHolder = owner.recyclerView.getChildViewHolder(view);
			if (viewHolder == null) return;
			// The adapter position can be -1 for a holder that no longer has a position, so the
			// range check below filters it out before getItem is called.
			int position = viewHolder.getAdapterPosition();
			if (position < owner.adapter.getItemCount() && position >= 0) {
				owner.itemListener.onItemLongClick(viewHolder, owner.adapter.getItem(position), position);
			}

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (owner.itemListener == null || owner.recyclerView == null || owner.adapter == null)
			return false;
		View view = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());
		// A tap on empty space is reported as handled, while a missing holder or an out-of-range
		// position returns false.
		if (view == null) return true;
		AppLog.logError(this, "" + view.getClass());
			RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(view);
			if (holder == null) return false;
			int position = holder.getAdapterPosition();
			if (position < owner.adapter.getItemCount() && position >= 0) {
				owner.itemListener.onItemClick(holder, owner.adapter.getItem(position), position);
				return true;
			}

		return false;
	}
}
