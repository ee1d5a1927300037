/*
 * A PagerAdapter base that shows a list as an endless pager and reuses page views by type.
 * instantiateItem finds the item by position modulo the list size, takes a cached view of that
 * item's type or asks onCreateViewHolder for a new holder, binds it, and adds it to the container.
 * destroyItem removes the view and keeps up to two views per type for reuse. Each holder is stored
 * as its itemView's tag, and a cached view gets its holder back through that tag.
 */
package banner.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ListPagerAdapter<T> extends PagerAdapter {

	private List<T> mDatas;
	private Map<String, List<View>> mViewCache = null;
	private LayoutInflater mLayoutInflater;

	public ListPagerAdapter(List<T> datas) {
		// A null list is replaced with an empty one.
		mDatas = datas == null ? new ArrayList<T>() : datas;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;

		container.removeView(view);

		// The type is worked out again from the position, so it matches the one used at creation
		// only while the list is unchanged.
		String viewType = getViewType(position);

		// A null item has no type, so its view is not cached.
		if (TextUtils.isEmpty(viewType)) {
			return;
		}

		if (mViewCache == null) {
			mViewCache = new HashMap<>();
		}

		List<View> cacheViews = mViewCache.get(viewType);

		if (cacheViews == null) {
			cacheViews = new ArrayList<>();
			mViewCache.put(viewType, cacheViews);
		}

		// At most two views are kept per type, and extra views are not kept.
		final int MAX_CACHE_SIZE = 2;

		if (cacheViews.size() < MAX_CACHE_SIZE) {
			cacheViews.add(view);
		}
	}

	@Override
	public int getCount() {
		// Any non-empty list reports Integer.MAX_VALUE pages so the pager can keep scrolling, and
		// getItem wraps each position back into the list.
		return mDatas != null && mDatas.size() >= 1 ? Integer.MAX_VALUE : 0;
	}

	public List<T> getDatas() {
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		return mDatas;
	}

	public T getItem(int position) {
		if (mDatas == null) {
			return null;
		}
		int size = mDatas.size();
		// The position wraps by size: with 3 items, position 7 maps to index 1.
		return mDatas.get(position % size);
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public String getViewType(int position) {
		return getViewType(getItem(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int currentPosition) {

		if (mLayoutInflater == null) {
			// An Activity's own inflater is used when there is one; any other context goes through
			// LayoutInflater.from.
			if (container.getContext() instanceof Activity) {
				mLayoutInflater = ((Activity) container.getContext()).getLayoutInflater();
			} else {
				mLayoutInflater = LayoutInflater.from(container.getContext());
			}
		}

		ItemHolder holder;

		T currentValue = getItem(currentPosition);
		String viewType = getViewType(currentValue);

		List<View> cacheViews = mViewCache == null ? null : mViewCache.get(viewType);

		if (cacheViews != null && cacheViews.size() >= 1) {
			View cacheView = cacheViews.remove(0);
			holder = (ItemHolder) cacheView.getTag();
		} else {
			holder = onCreateViewHolder(container, viewType);

			if (holder != null) {
				holder.itemView.setTag(holder);
			}
		}

		// New and reused holders are both bound here, so onBindViewHolder must reset all per-item
		// state.
		onBindViewHolder(holder, currentPosition);

		container.addView(holder.itemView);

		// The view itself is the page key, which isViewFromObject compares by identity.
		return holder.itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public abstract void onBindViewHolder(ItemHolder holder, int currentPosition);

	public abstract ItemHolder onCreateViewHolder(ViewGroup container, String viewType);

	public String getViewType(T bean) {
		return (bean == null) ? null : bean.getClass().getName();
	}

	public static class ItemHolder {

		public View itemView;

		public ItemHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
