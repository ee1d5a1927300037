/*
 * Feeds a RecyclerView from three bean lists shown in order: headers, main beans, footers. Each
 * item is matched to a cell taken from the shared CellRegistry, and the cell's index in cells is
 * the view type. Index 0 holds NullRecyclerItemCell as the fallback. The cell builds holders with
 * the stored context and inflater, binds items and gives span weights. Attach and detach events
 * are passed to the holder, and under a StaggeredGridLayoutManager a holder can be made full span.
 */
package smo.edian.libs.base.recycler;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.adapter.recycler.cell.NullRecyclerItemCell;
import smo.edian.libs.base.bean.common.BaseBean;

public class CellAdapter extends RecyclerView.Adapter<CellAdapter.CellViewHolder> {
    protected ArrayList<BaseBean> beans = new ArrayList<>();
    protected ArrayList<BaseBean> footerBeans = new ArrayList<>();
    protected ArrayList<BaseBean> headerBeans = new ArrayList<>();
    protected List<BaseGodRecyclerItemCell> cells = new ArrayList<>();//一个cell的具体动作、显示由规则确定
    protected boolean fullSpan = false;
    /**
     * Kept as Object because it may be an Activity, a support Fragment or anything else; it is
     * passed to cells unchanged.
     */
    protected Object context;
    protected LayoutInflater layoutInflater;

    public CellAdapter(Object ctx) {
        if (ctx == null) {
            throw new RuntimeException("Ctx 不能为空！");
        }
        context = ctx;
        // Only an Activity or a Fragment yields an inflater; any other context leaves
        // layoutInflater null, and cells then receive null.
        if (ctx instanceof Activity)
            layoutInflater = ((Activity) ctx).getLayoutInflater();
        else if (ctx instanceof Fragment)
            layoutInflater = ((Fragment) ctx).getActivity().getLayoutInflater();
        else layoutInflater = null;
        // The cell comes from the registry cache, so this instance is shared with every other
        // adapter that asks for the same class.
        cells.add(CellRegistry.getInstance().getCellByClass(NullRecyclerItemCell.class));
    }

    public void addCellByClass(Class cls) {
        BaseGodRecyclerItemCell cell = CellRegistry.getInstance().getCellByClass(cls);
        if (cell != null) {
            addCell(cell);
        }
    }


    @Override
    public void onViewDetachedFromWindow(CellViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder != null) {
            holder.detached();
        }
    }


    public ArrayList<BaseBean> getFooterBeans() {
        // The bean getters recreate an empty list when release() has set it to null.
        if (footerBeans == null) {
            footerBeans = new ArrayList<>();
        }
        return footerBeans;
    }

    public ArrayList<BaseBean> getHeaderBeans() {
        if (headerBeans == null) {
            headerBeans = new ArrayList<>();
        }
        return headerBeans;
    }

    public ArrayList<BaseBean> getBeans() {
        if (beans == null) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    public boolean isFullSpan() {
        return fullSpan;
    }


    public Serializable getItem(int position) {
        // Maps an adapter position across the three lists, e.g. with 2 headers, 3 beans and 1
        // footer, position 4 gives bean 2 and position 5 gives footer 0; positions past the end
        // give null.
        if (position < getHeaderBeans().size()) {
            return getHeaderBeans().get(position);
        }
        int beanPosition = position - getHeaderBeans().size();
        if (beanPosition < getBeans().size()) {
            return getBeans().get(beanPosition);
        }
        int footerPosition = beanPosition - getBeans().size();
        if (footerPosition < getFooterBeans().size()) {
            return getFooterBeans().get(footerPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Total is headers plus beans plus footers; footerCount ends up holding footers and beans
        // together.
        int headerCount = 0;
        headerCount += getHeaderBeans().size();
        int footerCount = getFooterBeans().size();
        footerCount += getBeans().size();
        return headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int typeCount = cells.size();
        Serializable vo = getItem(position);
        // Same rule as in ListAdapter: the first cell after index 0 that accepts the item wins,
        // otherwise type 0.
        for (int i = 1; i < typeCount; i++) {
            if (cells.get(i) != null && cells.get(i).isModelView(vo)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is always an index into cells, because getItemViewType only returns such
        // indexes.
        return cells.get(viewType).onCreateViewHolder(context, layoutInflater, viewGroup, viewType);
    }

    public void addCellByType(int type) {
        addCell(CellRegistry.getInstance().getCellByType(type));
    }


    /**
     * Span weight of the cell for this position, or 1 when that slot holds null.
     */
    public int getSpanCount(int position) {
        int type = getItemViewType(position);
        BaseGodRecyclerItemCell cell = cells.get(type);
        if (cell == null) return 1;
        return cell.getSpanCountWeight();
    }

    public boolean removeItem(int position) {
        boolean result = true;
        // Finds which list holds the position, removes the item there and notifies at the adapter
        // position; a position at or past getItemCount() changes nothing and returns false.
        if (position < getHeaderBeans().size()) {
            getHeaderBeans().remove(position);
        } else if (position < getHeaderBeans().size() + getBeans().size()) {
            getBeans().remove(position - getHeaderBeans().size());
        } else if (position < getItemCount()) {
            getFooterBeans().remove(position - getHeaderBeans().size() - getBeans().size());
        } else {
            result = false;
        }
        if (result) notifyItemRemoved(position);
        return result;
    }

    public void addCell(BaseGodRecyclerItemCell newcell) {
        // Same duplicate rule as ListAdapter: a cell is skipped if a cell with the same class
        // simple name is already present.
        if (newcell == null) return;
        for (BaseGodRecyclerItemCell cell : cells) {
            if (cell.getClass().getSimpleName().equals(newcell.getClass().getSimpleName())) {
                return;
            }
        }
        cells.add(newcell);
    }

    /**
     * Clears and drops all lists and references; the bean getters will rebuild empty lists, but
     * cells stays null.
     */
    public void release() {
        context = null;
        layoutInflater = null;
        if (beans != null) {
            beans.clear();
        }
        beans = null;
        if (footerBeans != null) {
            footerBeans.clear();
        }
        footerBeans = null;
        if (headerBeans != null) {
            headerBeans.clear();
        }
        headerBeans = null;
        if (cells != null) {
            cells.clear();
        }
        cells = null;
    }

    @Override
    public void onBindViewHolder(final CellViewHolder holder, int position) {
        int type = getItemViewType(position);
        BaseGodRecyclerItemCell cell = cells.get(type);
        if (cell != null) cell.getView(context, holder, getItem(position), position, holder.itemView);
    }

    @Override
    public void onViewAttachedToWindow(CellViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A row spans every column only when the adapter flag is on, the holder asks for it, and
        // its layout params are staggered-grid params.
        if (fullSpan) {
            if (holder.isSpanFull()) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams sgLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                    sgLp.setFullSpan(true);
                }
            }
        }
        if (holder != null) {
            holder.attached();
        }
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    /**
     * Announces the new items as inserted, starting where the new items begin.
     */
    public void addBeans(Collection list) {
        if (list == null || list.size() < 1) return;
        // Counted before the add, e.g. 2 headers and 3 beans plus 4 new items report an insertion
        // of 4 starting at 5.
        int start = getHeaderBeans().size() + getBeans().size();
        getBeans().addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Empties all three lists but sends no change notification to the RecyclerView.
     */
    public void clearBeans() {
        if (beans != null) {
            beans.clear();
        }
        if (footerBeans != null) {
            footerBeans.clear();
        }
        if (headerBeans != null) {
            headerBeans.clear();
        }
    }


    /**
     * Holder whose hooks do nothing by default; a subclass overrides isSpanFull, attached or
     * detached to react.
     */
    public static abstract class CellViewHolder extends RecyclerView.ViewHolder {


        public CellViewHolder(View itemView) {
            super(itemView);
        }


        public boolean isSpanFull() {
            return false;
        }

        public void detached() {
        }

        public void attached() {
        }

    }

}
