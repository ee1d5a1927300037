/*
 * Shows a full-width drop-down list of sort options below an anchor view. Tapping an option
 * reports its position and bean through an OrderSelectCallback and closes the popup. The show
 * method adds options to the adapter and stores the callback, and dismissal releases the adapter
 * and drops the callback.
 */
package vip.tetao.coupons.ui.search.filter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import smo.edian.libs.base.list.ListAdapter;
import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.search.SearchFilterContentBean;
import vip.tetao.coupons.module.cell.list.SearchOrderListView;

public class OrderSelectPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private ListView listView;
    private ListAdapter adapter;


    private OrderSelectCallback callback;


    public OrderSelectPopup(Activity context) {
        setupViews(context);
    }

    private void setupViews(Activity activity) {
        // Full width and wrap-content height suit showAsDropDown, which places the list directly
        // under the anchor.
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_select_order, null);
        setContentView(v);

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.up_to_bottom_popwin_anim_style);
        this.setOnDismissListener(this);
        this.listView = v.findViewById(R.id.listView);
        this.listView.setOnItemClickListener(this);
        // The adapter starts with no list, and the SearchOrderListView cell renders each item.
        this.adapter = new ListAdapter(activity, null);
        this.adapter.addCell(new SearchOrderListView(activity));
        this.listView.setAdapter(adapter);
    }

    @Override
    public void onDismiss() {
        // The adapter is detached from the ListView before release so the list no longer draws
        // from it.
        listView.setAdapter(null);
        adapter.release();
        adapter = null;
        callback = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // After dismissal the adapter and callback are null, so taps arriving late are ignored.
        if (adapter != null && callback != null) {
            // The position indexes the adapter's items directly, since the ListView has no header
            // rows.
            callback.onOrderSelected(position, (SearchFilterContentBean) adapter.getItems().get(position));
            dismiss();
        }
    }

    public void show(View parent, ArrayList<SearchFilterContentBean> options, OrderSelectCallback callback) {

        this.callback = callback;
        // Options are appended, so items from an earlier show on the same adapter remain.
        this.adapter.getItems().addAll(options);
        this.adapter.notifyDataSetChanged();
        // The callback and items are updated even when the popup is already showing; only the
        // first call opens it.
        if (!isShowing()) {
            super.showAsDropDown(parent);
        }
    }

    public interface OrderSelectCallback {
        void onOrderSelected(int index, SearchFilterContentBean bean);
    }
}
