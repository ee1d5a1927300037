/*
 * Renders the review summary on a goods details screen: a title with the review count, a flow of
 * keyword tags and a preview of the first review. Tags are rebuilt from scratch on each bind
 * through getTagView. Taps on the area around the more label, or on the tag area, open the full
 * comment list through the GoodsDetailsView that hosts the view.
 */
package vip.tetao.coupons.module.cell.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.common.widget.FlowLayout;
import vip.tetao.coupons.util.FrescoUtils;
import vip.tetao.coupons.module.bean.goods.GoodsRateBean;
import vip.tetao.coupons.module.bean.goods.GoodsRateInfoBean;
import vip.tetao.coupons.module.bean.goods.details.RateKeywordsBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsView;

public class GoodsDetailsRateCell extends BaseGodRecyclerItemCell<GoodsRateBean, GoodsDetailsRateCell.ViewHolder> {


    /**
     * Builds one tag label with white 12sp text on the given background drawable. It returns null
     * for an empty tag, so callers must skip null results.
     */
    public TextView getTagView(Context context, String tag, int bg) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(tag);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(bg);
        return textView;
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, final GoodsRateBean bean, int position, View item) {
        // For example, a count of 35 gives 宝贝评价 (35), and 0 or less shows the bare title.
        holder.title.setText(bean.getCount() > 0 ? "宝贝评价 (" + bean.getCount() + ")" : "宝贝评价");
        if (bean.getKeywords() == null || bean.getKeywords().size() < 1) {
            holder.tags.setVisibility(View.GONE);
        } else {
            holder.tags.setVisibility(View.VISIBLE);
            // Clears tags left by an earlier bind of this recycled holder before adding the new
            // ones.
            holder.tags.removeAllViews();
            // Null or empty keywords are skipped. A keyword with count 12 shows as word(12), and
            // one with count 0 shows as just the word.
            for (RateKeywordsBean keywordsBean : bean.getKeywords()) {
                if (keywordsBean == null || TextUtils.isEmpty(keywordsBean.getWord())) {
                    continue;
                }
                TextView tagView = getTagView(holder.tags.getContext(),
                        keywordsBean.getCount() > 0 ? keywordsBean.getWord() + "(" + keywordsBean.getCount() + ")" : keywordsBean.getWord(),
                        R.drawable.ic_tag_bg_7);
                if (tagView != null) {
                    holder.tags.addView(tagView);
                }
            }
        }

        // For a valid bean only the first rate is previewed, and its fields are filled only when
        // that rate is non-null and valid itself.
        if (bean.isValid()) {
            holder.comment_container.setVisibility(View.VISIBLE);
            GoodsRateInfoBean infoBean = bean.getRates().get(0);
            if (infoBean != null && infoBean.isValid()) {
                holder.content.setText("" + infoBean.getContent());
                holder.name.setText("" + infoBean.getName());
                FrescoUtils.load(holder.avatar,infoBean.getAvatar());
                // Time and info are joined on one line, separated by four spaces.
                holder.info.setText(infoBean.getTime() + "    " + infoBean.getInfo());
            }
        } else {
            holder.comment_container.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_goods_details_rate_view, parent, false));
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener{

        private TextView title;
        private TextView more;
        private FlowLayout tags;
        private TextView name;
        private TextView info;
        private SimpleDraweeView avatar;
        private TextView content;
        private View comment_container;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            more = itemView.findViewById(R.id.more);
            tags = itemView.findViewById(R.id.tags);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
            avatar = itemView.findViewById(R.id.avatar);
            content = itemView.findViewById(R.id.content);
            comment_container = itemView.findViewById(R.id.comment_container);
            ((View) more.getParent()).setOnClickListener(this);
            // The more label's parent, registered just above, and the tag area both send taps to
            // onClick.
            tags.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Works only when the view's context is a GoodsDetailsView; in any other host the tap
            // does nothing.
            if (v.getContext() instanceof GoodsDetailsView){
                ((GoodsDetailsView) v.getContext()).onShowGoodsComment();
            }
        }
    }
}
