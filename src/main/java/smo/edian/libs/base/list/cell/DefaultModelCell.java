package smo.edian.libs.base.list.cell;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.list.ListAdapter;

public class DefaultModelCell extends ModelCell<Object, DefaultModelCell.DefaultViewHolder> {
    public DefaultModelCell(Activity ui) {
        super(ui);
    }

    /**
     * One holder shared by every view this cell creates.
     */
    private DefaultViewHolder holder = null;

    @Override
    public void exit() {
        holder = null;
        super.exit();
    }

    /**
     * Creates the holder once and reuses it afterwards.
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the single placeholder view instead of inflating a layout, so every fallback row
        // is the same empty View instance.
        if (holder == null) {
            View v = new View(mUI);
            holder = new DefaultViewHolder(v);
        }
        return holder;
    }

    @Override
    protected void getModelView(DefaultModelCell.DefaultViewHolder holder, Object model, int position, View convertView) {
    }

    public static class DefaultViewHolder extends ListAdapter.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
