/*
 * Loads up to 30 history goods from CacheDatabase on an IO thread, then handles the result on the
 * main thread. With no goods it shows a toast and closes; otherwise it appends them to the
 * inherited adapter and refreshes. The list uses one-column rows, the sheet height is capped, and
 * the single button only dismisses.
 */
package vip.tetao.coupons.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.base.util.ToastUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.core.database.CacheDatabase;
import vip.tetao.coupons.module.bean.goods.GoodsBean;
import vip.tetao.coupons.module.cell.goods.GoodsCartItemCell;

/**
 * Bottom sheet with the most recently browsed goods; tapping one opens its details.
 */
public class GoodsHistoryDialogFragment extends BaseRecyclerDialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fm) {
        new GoodsHistoryDialogFragment().show(fm, "goods_history");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_goods_history;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        contentView.findViewById(R.id.btn).setOnClickListener(this);
        // Started from initView after super has created the adapter; a failed query is handled the
        // same way as an empty history.
        Observable.fromCallable(() -> CacheDatabase.getInstance().getHistory(0, 30))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showHistory, e -> showHistory(new ArrayList<>()));
    }

    private void showHistory(ArrayList<GoodsBean> list) {
        // The result can arrive after onDestroyView has cleared the adapter; it is then dropped.
        if (adapter == null) {
            return;
        }
        if (list.size() < 1) {
            ToastUtils.showToast("还没有浏览过商品哦");
            // The toast says nothing has been browsed yet; allowing state loss lets the dismiss
            // run even if the result lands after the state was saved.
            dismissAllowingStateLoss();
            return;
        }
        adapter.getBeans().addAll(list);
        refresh();
    }

    @Override
    protected void initRecycler(CellAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.addCell(new GoodsCartItemCell());
    }

    @Override
    protected void adjustLayoutParams(WindowManager.LayoutParams param, DisplayMetrics dm) {
        // 68% of the screen height but at most 550 dp. On a 2000 px screen at 3x density, 550 dp
        // is 1650 px, so min(1360, 1650) gives 1360 px.
        param.height = (int) Math.min(dm.heightPixels * 0.68f, SystemUtils.dpToPx(getContext(), 550f));
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
