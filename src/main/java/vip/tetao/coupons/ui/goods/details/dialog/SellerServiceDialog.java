/*
 * Shows a list of seller service tags in a dialog fragment that has a single close button. open()
 * stores the list in the arguments under "data" and shows the dialog. onViewCreated reads the list
 * back through getData(), adds it to the adapter and refreshes, or dismisses at once when the list
 * is null or empty. initRecycler sets a vertical linear layout and registers the one cell type
 * that renders each GoodsServiceTagBean, and adjustLayoutParams caps the window height.
 */
package vip.tetao.coupons.ui.goods.details.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;
import vip.tetao.coupons.module.cell.goods.other.GoodsSellerServiceTagItemCell;
import vip.tetao.coupons.ui.dialog.BaseRecyclerDialogFragment;

public class SellerServiceDialog extends BaseRecyclerDialogFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seller_service;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        View button = contentView.findViewById(R.id.btn);

        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unchecked cast assumes getData() returns the ArrayList that open() put under "data".
        final List<GoodsServiceTagBean> list = (List<GoodsServiceTagBean>) getData();
        if (list == null || list.size() < 1) {
            // dismissAllowingStateLoss is used because plain dismiss throws if the host's state
            // has already been saved.
            dismissAllowingStateLoss();
        } else {
            adapter.getBeans().addAll(list);
            refresh();
        }
    }

    @Override
    protected void initRecycler(CellAdapter adapter) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.addCell(new GoodsSellerServiceTagItemCell());
    }

    @Override
    protected void adjustLayoutParams(WindowManager.LayoutParams param, DisplayMetrics dm) {
        // The height is the smaller of 68% of the screen height and 550 dp. For example, a 1920 px
        // screen at density 3 gives 1305.6 against 1650, so the height is 1305 px.
        param.height = (int) Math.min(dm.heightPixels * 0.68f, SystemUtils.dpToPx(getContext(), 550f));
    }

    public static void open(FragmentActivity activity, ArrayList<GoodsServiceTagBean> list) {
        // No dialog is created for a null activity or an empty list, the same check that
        // onViewCreated makes.
        if (activity == null || list == null || list.size() < 1) {
            return;
        }
        SellerServiceDialog serviceDialog = new SellerServiceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", list);
        serviceDialog.setArguments(bundle);
        serviceDialog.show(activity.getSupportFragmentManager(), "seller_service");
    }

}
