/*
 * Binds a GoodsSellerBean to the shop row of the goods details list and routes a tap back to the
 * hosting screen. getModelView stores the bean as the row's tag, fills the name and both images,
 * then calls setEvaluate once each for the desc, serv and post ratings. The holder's click handler
 * later reads that tag back, so binding must come before any tap can act.
 */
package vip.tetao.coupons.module.cell.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.recycler.CellAdapter;

import vip.tetao.coupons.R;
import vip.tetao.coupons.module.bean.goods.GoodsSellerBean;
import vip.tetao.coupons.module.bean.goods.details.SellerEvaluateBean;
import vip.tetao.coupons.ui.goods.details.GoodsDetailsView;
import vip.tetao.coupons.util.FormatUtils;
import vip.tetao.coupons.util.FrescoUtils;

/**
 * Goods details shop row: logo, name, level icon and the three shop ratings. A tap asks the
 * details screen to show the shop.
 */
public class GoodsDetailsSellerCell extends BaseGodRecyclerItemCell<GoodsSellerBean, GoodsDetailsSellerCell.ViewHolder> {

    /**
     * Shows e.g. "宝贝描述 4.8 高", red above the average, green below it; a missing rating is
     * hidden.
     */
    private static void setEvaluate(TextView view, SellerEvaluateBean bean) {
        // A null rating hides its own line, so a shop with only some ratings shows fewer lines.
        // VISIBLE is set again below because a recycled row may have been hidden for an earlier
        // shop.
        if (bean == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // A null level text becomes an empty string, so the line never ends in the word null.
        view.setText(bean.getTitle() + " " + FormatUtils.formatDecimal(bean.getScore()) + " " + (bean.getLevelText() == null ? "" : bean.getLevelText()));
        // The sign of level picks the colour: positive gives redBorder, negative gives greenlight,
        // and zero gives the default cell text colour.
        view.setTextColor(view.getResources().getColor(bean.getLevel() > 0 ? R.color.redBorder : bean.getLevel() < 0 ? R.color.greenlight : R.color.main_cell_item_text));
    }

    @Override
    public CellAdapter.CellViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cell_goods_details_seller_view, parent, false));
    }

    @Override
    protected void getModelView(Object host, ViewHolder holder, GoodsSellerBean bean, int position, View item) {
        // onClick reads this tag back, so it is set on every bind to keep a recycled row pointing
        // at its current shop.
        holder.itemView.setTag(R.id.data, bean);
        holder.name.setText(bean.getName() == null ? "" : bean.getName());
        FrescoUtils.load(holder.icon, bean.getIcon());
        FrescoUtils.load(holder.level, bean.getLevelIcon());
        setEvaluate(holder.desc, bean.getDesc());
        setEvaluate(holder.serv, bean.getServ());
        setEvaluate(holder.post, bean.getPost());
    }

    public static class ViewHolder extends CellAdapter.CellViewHolder implements View.OnClickListener {
        private SimpleDraweeView icon;
        private TextView name;
        private SimpleDraweeView level;
        private TextView desc;
        private TextView serv;
        private TextView post;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            desc = itemView.findViewById(R.id.desc);
            serv = itemView.findViewById(R.id.serv);
            post = itemView.findViewById(R.id.post);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Acts only when the tag holds a GoodsSellerBean and the view's context is the details
            // screen itself; in any other host the tap does nothing.
            Object bean = v.getTag(R.id.data);
            if (bean instanceof GoodsSellerBean && v.getContext() instanceof GoodsDetailsView) {
                ((GoodsDetailsView) v.getContext()).onShowGoodsSeller(((GoodsSellerBean) bean).getPlatform());
            }
        }
    }
}
