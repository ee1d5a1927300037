/*
 * A base bottom sheet that shows data of type T in a RecyclerView through a CellAdapter.
 * Subclasses supply the layout id and may hook view binding and adapter setup. Only the data
 * constructor builds the views, through setup. dismiss releases the adapter and drops both
 * references, after which refresh does nothing.
 */
package vip.tetao.coupons.ui.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;

public abstract class BaseListDialog<T> extends BottomSheetDialog {
    protected RecyclerView recyclerView;
    protected CellAdapter adapter;
    protected T data;

    public BaseListDialog(@NonNull Context context, T data) {
        super(context);
        this.data = data;
        // setup calls getLayoutId, bindViews and configureAdapter while the subclass constructor
        // has not yet run, so their overrides must not depend on subclass fields.
        setup();
    }

    public BaseListDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected BaseListDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected abstract int getLayoutId();

    protected void configureAdapter(CellAdapter adapter) {

    }

    protected void bindViews(View view) {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setup() {
        setContentView(getLayoutId());
        bindViews(null);
        adapter = new CellAdapter(this);
        configureAdapter(adapter);
        // The layout's view with id recyclerView must exist once bindViews has run, or setting the
        // adapter fails.
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        if (recyclerView != null && adapter != null) {
            // A full data change is not applied while the list is laying out or scrolling. Instead
            // it is retried every 500ms until the list is idle, and after dismiss has nulled the
            // fields a pending retry does nothing.
            if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            } else {
                // retry once the list is idle again
                recyclerView.postDelayed(() -> refresh(), 500);
            }
        }
    }

    public void setData(T data) {
        this.data = data;
        super.show();
    }

    @Override
    public void dismiss() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        recyclerView = null;
        super.dismiss();
    }
}
