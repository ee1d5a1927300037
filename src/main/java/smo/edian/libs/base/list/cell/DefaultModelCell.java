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
     * Creates a new holder for each row; the field keeps the latest one.
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty placeholder view instead of an inflated layout, one for each fallback row.
        View v = new View(mUI);
        holder = new DefaultViewHolder(v);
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
