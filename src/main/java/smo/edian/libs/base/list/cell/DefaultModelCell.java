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
     * Creates a new holder for each row.
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty placeholder view instead of an inflated layout, one for each fallback row.
        View v = new View(mUI);
        return new DefaultViewHolder(v);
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
