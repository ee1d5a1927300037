/*
 * Shows banner beans as pages, each with the bean's icon in a Fresco SimpleDraweeView. Tapping a
 * page opens the bean's URL through the app's action protocol. Pages come from item_fresco_image
 * and can be reused through ListPagerAdapter's cache, so each bind replaces the click listener and
 * image on a view that may have been recycled.
 */
package banner.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import lib.ui.widget.base.R;
import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.banner.BannerItemBean;

public class BannerPagerAdapter extends ListPagerAdapter<BannerItemBean> {

	public BannerPagerAdapter(List<BannerItemBean> datas) {
		super(datas);
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, final int position) {
		final BannerItemBean bean = getItem(position);
		// The listener is set even when the bean is null, so a reused page drops the previous
		// bean's target; with a null bean or an empty URL, a tap does nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
					Context context = v.getContext();
					BaseApp.getApp().getActionProtocol().handle(context, context, bean.getUrl());
				}
			}
		});

		if (bean != null) {
			((FrescoHolder) holder).icon.setImageURI(Uri.parse(bean.getIcon()));
		}
	}

	@Override
	public FrescoHolder onCreateViewHolder(ViewGroup parent, String viewType) {
		// The inflater is set by instantiateItem before it calls this method.
		View itemView = getLayoutInflater().inflate(R.layout.item_fresco_image, parent, false);
		return new FrescoHolder(itemView);
	}

	public static class FrescoHolder extends ListPagerAdapter.ItemHolder {

		SimpleDraweeView icon;

		public FrescoHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.icon);

			// A placeholder is set only for a positive resource id; 0 or less leaves the
			// hierarchy's default.
			int placeRes = BaseApp.getApp().getLoadingRes();
			if (placeRes > 0) {
				icon.getHierarchy().setPlaceholderImage(placeRes, ScalingUtils.ScaleType.CENTER_INSIDE);
			}
		}
	}
}
