/*
 * Test-only cell that shows a TestBean's title in a padded TextView built in code.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.bean.common.TestBean;
import smo.edian.libs.base.util.SystemUtils;
import smo.edian.libs.base.recycler.CellAdapter;

/**
 * 仅测试使用
 */

public class TestRecyclerItemCell extends BaseGodRecyclerItemCell<TestBean, TestRecyclerItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The TextView takes its context from the inflater, so inflater must not be null here.
        return new ViewHolder(new TextView(inflater.getContext()));
    }

    @Override
    protected void getModelView(Object source, final ViewHolder viewHolder, final TestBean model, int position, View itemView) {

        // The empty-string concatenation turns a null title into the text "null" instead of
        // throwing.
        viewHolder.tv.setText("" + model.getTitle());
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        private TextView tv;

        public ViewHolder(TextView itemView) {
            super(itemView);
            tv = itemView;
            // 20 dp is converted to pixels for the device density and used as padding on all four
            // sides.
            int dp20 = SystemUtils.dpToPx(tv.getContext(), 20f);
            tv.setPadding(dp20, dp20, dp20, dp20);
        }
    }
}
