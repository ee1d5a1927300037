/*
 * Shows the same seller service tag list and layout as a plain dialog rather than a fragment,
 * using the same item cell. The dialog is built once from a context with no data, and showData()
 * can then be called any number of times. Each call with a non-empty list shows the dialog and
 * replaces the adapter's beans, while a null or empty list dismisses it instead. The close button
 * and the list are wired in bindViews and configureAdapter.
 */
package vip.tetao.coupons.ui.goods.details.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.details.GoodsServiceTagBean;
import vip.tetao.coupons.module.cell.goods.other.GoodsSellerServiceTagItemCell;
import vip.tetao.coupons.ui.dialog.base.BaseListDialog;

public class SellerServiceLiteDialog extends BaseListDialog<ArrayList<GoodsServiceTagBean>> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_seller_service;
    }

    public SellerServiceLiteDialog(@NonNull Context context) {
        super(context, null);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        // The button is looked up on the dialog itself with findViewById, not on contentView.
        View v = findViewById(R.id.btn);
        v.setOnClickListener(this);
    }

    @Override
    protected void configureAdapter(CellAdapter adapter) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.addCell(new GoodsSellerServiceTagItemCell());
    }

    public void showData(ArrayList<GoodsServiceTagBean> data) {
        if (data == null || data.size() < 1) {
            dismiss();
        } else {
            super.show();
            // Clearing before adding keeps a reused dialog from showing the new list appended to
            // the previous one.
            adapter.clearBeans();
            adapter.getBeans().addAll(data);
            refresh();
        }
    }
}
