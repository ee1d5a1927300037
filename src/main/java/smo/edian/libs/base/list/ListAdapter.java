/*
 * Adapts a list of Serializable items to a BaseAdapter by handing each item to a ModelCell. The
 * cells sit in a list whose index doubles as the view type, and the constructor puts a
 * DefaultModelCell at index 0 as the fallback. getView asks getItemViewType for that index. The
 * chosen cell builds a holder, which is kept in the row view's tag, and then binds the item.
 */
package smo.edian.libs.base.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.list.cell.DefaultModelCell;
import smo.edian.libs.base.list.cell.ModelCell;

public class ListAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    protected List<Serializable> items;
    protected List<ModelCell> cells; //cell type/modelClass/modelView

    /**
     * The given list is kept by reference, not copied, so the caller's later changes show up here
     * and release() clears the caller's list; null becomes a new empty list.
     */
    public ListAdapter(final Activity ui, List<Serializable> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        cells = new ArrayList<>();
        addCell(new DefaultModelCell(ui));
    }

    /**
     * Skips null and any cell whose class simple name equals one already added, so two cell
     * classes with the same simple name in different packages cannot both be added; the order of
     * adding fixes each cell's view type index.
     */
    public void addCell(ModelCell newcell) {
        if (newcell == null) return;
        for (ModelCell cell : cells) {
            if (cell.getClass().getSimpleName().equals(newcell.getClass().getSimpleName())) {
                return;
            }
        }
        cells.add(newcell);
    }


    public static abstract class ViewHolder {

        public View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public List<Serializable> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int typeCount = getViewTypeCount();
        Serializable vo = items.get(position);
        // Starts at 1 so the default cell at index 0 is picked only when nothing else matches; the
        // first match wins, e.g. with cells [default, A, B], an item both A and B accept gets type
        // 1.
        for (int i = 1; i < typeCount; i++) {
            if (cells.get(i) != null && cells.get(i).isModelView(vo)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ModelCell cell = cells.get(type);
        ViewHolder holder;
        View v;
        // A new row gets its holder from the cell and keeps it in the view's tag; a recycled row
        // reuses that tag, which works because the list hands back only views of the same type.
        if (convertView == null) {
            holder = cell.onCreateViewHolder(parent, type);
            v = holder.itemView;
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        cell.getView(holder, items.get(position), position, v);
        return v;
    }

    @Override
    public int getViewTypeCount() {
        // The count equals the number of cells, so every type returned by getItemViewType is a
        // valid index into cells.
        return cells.size();
    }


    /**
     * Calls exit() on every cell, then empties and drops both lists; afterwards getCount() returns
     * 0 because items is null.
     */
    public void release() {
        for (ModelCell cell : cells) cell.exit();
        items.clear();
        items = null;
        cells.clear();
        cells = null;
    }

}
