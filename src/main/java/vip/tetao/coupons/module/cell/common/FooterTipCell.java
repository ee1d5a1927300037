/*
 * Shows a list footer with a progress bar, a message and a button, all built in code rather than
 * inflated. The bean's type decides which controls appear, and the message is always shown. A
 * click on the button reaches the reload callback only when the context object passed to
 * onCreateViewHolder implements ReloadListener.
 */
package vip.tetao.coupons.module.cell.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter.CellViewHolder;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.common.FooterTipBean;

public class FooterTipCell extends BaseGodRecyclerItemCell<FooterTipBean, FooterTipCell
        .ViewHolder> {

    @Override
    public CellViewHolder onCreateViewHolder(Object context, LayoutInflater inflater, ViewGroup
            parent, int viewType) {
        // The row fills the parent's width and centers its children horizontally.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                        .WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        // A new holder on each request, as a list may need two at once.
        ViewHolder viewHolder = new ViewHolder(layout, parent.getContext());
        // The reload callback is taken from context when the holder is built. If
        // it is not a ReloadListener, the button never gets a click handler.
        if (context instanceof ReloadListener) {
            // The lambda keeps a reference to the context it was given, so every reload click on
            // this holder goes to that same listener.
            viewHolder.btn.setOnClickListener(v -> {
               ((ReloadListener) context).onReload(v);
            });
        }
        return viewHolder;
    }

    /**
     * To be implemented by whatever object is passed as context to onCreateViewHolder; v is the
     * button that was clicked.
     */
    public interface ReloadListener{
        void onReload(View v);
    }

    @Override
    protected void getModelView(Object context, ViewHolder holder, FooterTipBean item, int
            position, View target) {

        // A loading tip shows the progress bar, an error tip shows the retry button
        if (item.getType() == FooterTipBean.TYPE_LOADING) {

            holder.loading.setVisibility(View.VISIBLE);
            holder.btn.setVisibility(View.GONE);

        } else if (item.getType() == FooterTipBean.TYPE_ERROR) {

            holder.loading.setVisibility(View.GONE);
            holder.btn.setVisibility(View.VISIBLE);
            // An empty button text falls back to a fixed default label.
            holder.btn.setText(TextUtils.isEmpty(item.getBtn()) ? "重试" : item.getBtn());

        } else {

            // Any type other than loading or error hides both controls, leaving only the message.
            holder.loading.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);

        }
        // A null message is shown as empty text rather than passed as null.
        holder.msg.setText((item.getMsg() == null ? "" : item.getMsg()));
    }

    public static class ViewHolder extends CellViewHolder {

        private ProgressBar loading;
        private TextView msg;
        private TextView btn;

        public ViewHolder(LinearLayout itemView, Context context) {
            super(itemView);
            // pad is 30 dp in pixels. Half of it sets the row padding and the progress bar size,
            // and a third sets the message's side padding. At density 2, pad is 60 px, so the
            // padding is 30 px, the bar is 30 by 30 px and the message padding is 20 px.
            int pad = SystemUtils.dpToPx(context, 30.0f);
            itemView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            loading = new ProgressBar(context);
            msg = new TextView(context);
            msg.setTextSize(13);
            btn = new TextView(context);
            btn.setBackgroundResource(R.drawable.ic_btn_bg_1);
            btn.setTextSize(12);
            btn.setTextColor(context.getResources().getColor(R.color.colorAccent));
            msg.setPadding(pad / 3, 0, pad / 3, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The order of the addView calls sets the left-to-right order: progress bar, then
            // message, then button.
            itemView.addView(loading, new LinearLayout.LayoutParams(pad / 2, pad / 2));
            itemView.addView(msg, params);
            itemView.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public boolean isSpanFull() {
            return true;
        }
    }
}
