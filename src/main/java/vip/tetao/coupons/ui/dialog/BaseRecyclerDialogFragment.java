/*
 * Lays out a bottom-sheet dialog around a RecyclerView. onCreateView inflates the subclass layout,
 * and initView binds the list to a new CellAdapter after the initRecycler hook has registered
 * cells. onStart then sizes the window and lets the adjustLayoutParams hook adjust it. Subclasses
 * fill adapter.getBeans() and call refresh, which holds back the notify while the list is laying
 * out or scrolling. Both fields are set in initView and cleared in onDestroyView, so refresh and
 * subclass callbacks must check them for null once the view is gone.
 */
package vip.tetao.coupons.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;

/**
 * Bottom sheet fragment holding a RecyclerView (R.id.recyclerView) bound to a CellAdapter; the
 * data comes in the "data" argument.
 */
public abstract class BaseRecyclerDialogFragment extends DialogFragment {
    protected RecyclerView recyclerView;
    protected CellAdapter adapter;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        initView(contentView);
        return contentView;
    }

    protected void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        adapter = new CellAdapter(this);
        // The hook runs before setAdapter, so cells added there are in place when the list first
        // binds.
        initRecycler(adapter);
        recyclerView.setAdapter(adapter);
    }

    protected void initRecycler(CellAdapter adapter) {
    }

    /**
     * The window is full width at the bottom of the screen; subclasses may change the rest.
     */
    protected void adjustLayoutParams(WindowManager.LayoutParams params, DisplayMetrics dm) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; the transparent background
        // means only the inflated layout is drawn, without the dialog's default background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // The hook sees width and gravity already set, so a subclass can override them as well as
        // set the height.
        adjustLayoutParams(params, getResources().getDisplayMetrics());
        window.setAttributes(params);
    }

    public Serializable getData() {
        // Null when no arguments were set or there is no "data" entry.
        return getArguments() != null ? getArguments().getSerializable("data") : null;
    }

    public void refresh() {
        if (recyclerView != null && adapter != null) {
            // Notifying during a layout pass or a scroll is retried 500 ms later.
            if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.notifyDataSetChanged();
            } else {
                // Each retry calls refresh again, which rechecks both fields, so a retry still
                // pending after onDestroyView does nothing.
                recyclerView.postDelayed(() -> refresh(), 500);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        recyclerView = null;
        super.onDestroyView();
    }
}
