/*
 * Shows notices that rotate in a ViewFlipper, one small TextView for each notice that has text,
 * made clickable when the notice has a URL. The holder remembers the last bound bean id to avoid
 * rebuilding the views. It starts flipping after a bind and on attach once something has been
 * bound, and it stops on detach.
 */
package vip.tetao.coupons.module.cell.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;
import smo.edian.libs.base.action.click.ActionHandler;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.NoticeBean;
import vip.tetao.coupons.module.bean.common.NoticesBean;

public class NoticesItemCell extends BaseGodRecyclerItemCell<NoticesBean, NoticesItemCell.ViewHolder> {

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object ui, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_notices_view, parent, false));
    }

    @Override
    protected void getModelView(final Object ui, final ViewHolder hold, final NoticesBean bean, final int position, final View itemView) {
        hold.bindData(bean);
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder {
        ViewFlipper viewFlipper;
        /**
         * -1 marks a holder that has never been bound; attached checks for a value of zero or more
         * before it restarts flipping.
         */
        long lastId = -1;

        public ViewHolder(View itemView) {
            super(itemView);
            viewFlipper = itemView.findViewById(R.id.flipper_view);
            viewFlipper.setInAnimation(viewFlipper.getContext(), R.anim.news_bottom_in);
            viewFlipper.setOutAnimation(viewFlipper.getContext(), R.anim.news_bottom_out);
        }

        private TextView buildNewsView(Context ctx, NoticeBean bean) {
            // A null notice, or one with empty text, returns null and the caller skips it.
            if (bean == null || TextUtils.isEmpty(bean.getText())) return null;
            TextView textView = new TextView(ctx);
            textView.setText(bean.getText());
            // The plain setTextSize overload takes the value in scaled pixels, so 12 here is 12sp.
            textView.setTextSize(12);
            if (!TextUtils.isEmpty(bean.getUrl())) {
                textView.setTag(R.id.url, bean.getUrl());
                textView.setOnClickListener(ActionHandler.getInstance().getClickListener());
            }
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return textView;
        }

        @Override
        public void attached() {
            super.attached();
            // Flipping resumes on attach only after a bind has filled the flipper, pairing with
            // detached, which stops it.
            if (lastId >= 0) {
                viewFlipper.startFlipping();
            }
        }

        public void bindData(NoticesBean bean) {
            // The same id, or no items, leaves the current views in place. A new id replaces the
            // older views.
            if (lastId == bean.getId() || bean.getItems() == null || bean.getItems().size() < 1)
                return;
            // The id is recorded before the views are built, so a bean whose notices all lack text
            // leaves an empty flipper and is not rebuilt when bound again.
            lastId = bean.getId();
            viewFlipper.removeAllViews();
            TextView view = null;
            for (NoticeBean notice : bean.getItems()) {
                view = buildNewsView(viewFlipper.getContext(), notice);
                if (view != null)
                    viewFlipper.addView(view);
            }
            viewFlipper.startFlipping();
        }

        @Override
        public void detached() {
            super.detached();
            viewFlipper.stopFlipping();
        }
    }
}
