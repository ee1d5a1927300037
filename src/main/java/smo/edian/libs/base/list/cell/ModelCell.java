/*
 * Base for a cell that builds and fills row views for one model class in ListAdapter. It finds
 * that class by reading its own generic type argument through reflection, and isModelView uses it
 * to claim items. getView casts the holder and model to the subclass's types and forwards them to
 * getModelView. exit() drops the activity and inflater the cell was made with.
 */
package smo.edian.libs.base.list.cell;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import smo.edian.libs.base.list.ListAdapter;

public abstract class ModelCell<T, VH extends ListAdapter.ViewHolder> {
    /**
     * Filled lazily by getModelClass() and reused on later calls.
     */
    private Class<T> mModelClass = null;
    protected LayoutInflater mLayoutInflater;
    protected Activity mUI;
    protected String TAG = getClass().getSimpleName();

    public ModelCell(Activity ui) {
        this.mUI = ui;
        mLayoutInflater = mUI.getLayoutInflater();
    }

    public void exit() {
        mLayoutInflater = null;
        mUI = null;
    }

    /**
     * Creates the view holder for this model view.
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * @param holder
     * @param model
     * @param position
     * @param convertView
     */
    public void getView(ListAdapter.ViewHolder holder, Serializable model, int position, View convertView) {
        // Both casts are unchecked and erased, so a wrongly typed holder or model only fails once
        // getModelView uses it.
        getModelView((VH) holder, (T) model, position, convertView);
    }

    public Class<T> getModelClass() {
        if (mModelClass == null) {
            // Reads the first type argument of the direct superclass, so the concrete cell must
            // extend ModelCell directly with a concrete class argument; otherwise the
            // ParameterizedType cast or the Class cast throws.
            Type superClass = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            mModelClass = ((Class<T>) type);
        }
        return mModelClass;
    }

    public boolean isModelView(Object model) {
        // isInstance is false for null, so a null item never matches a cell and falls back to type
        // 0.
        return getModelClass().isInstance(model);
    }

    public void showToast(String msg) {
        // Needs mUI, so it only works before exit() has been called.
        Toast.makeText(mUI.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void getModelView(VH holder, T model, int position, View convertView);
}
