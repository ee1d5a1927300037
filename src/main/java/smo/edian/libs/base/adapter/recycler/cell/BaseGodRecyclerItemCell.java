package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;

import smo.edian.libs.base.recycler.CellAdapter;

/**
 * Recycler Item 视图基类
 * <P>
 * T：Model类型
 * <P>
 * VH：Holder类型
 */

public abstract class BaseGodRecyclerItemCell<T, VH extends CellAdapter.CellViewHolder> {

    /**
     * Simple name of the concrete subclass, not of this base class.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * model class，由范型动态获取
     */
    private Class<T> mModelClass = null;

    /**
     * Weight returned when a cell does not override getSpanCountWeight.
     */
    public static final int DEFAULT_SPAN_WEIGHT = 20;

    /**
     * @return 跨度权重，默认 {@link #DEFAULT_SPAN_WEIGHT}
     */
    public int getSpanCountWeight() {
        return DEFAULT_SPAN_WEIGHT;
    }

    /**
     * @return Model bean类
     */
    @SuppressWarnings("unchecked")
    public Class<T> getModelClass() {
        if (mModelClass == null) {
            // Read from the direct subclass's generic superclass, so the subclass must extend this
            // class with concrete type arguments; an unparameterized or deeper subclass makes the
            // cast fail. The result is cached after the first call.
            mModelClass = ((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        }
        return mModelClass;
    }

    /**
     * 将数据绑定到 ViewHolder
     *
     * @param source     原始数据
     * @param viewHolder 当前View持有的ViewHolder实例
     * @param model      ViewHolder对应的数据
     * @param position   ViewHolder对应在List中的位置
     * @param itemView   当前View
     */
    @SuppressWarnings("unchecked")
    public void getView(Object source, CellAdapter.CellViewHolder viewHolder, Serializable model, int position, View itemView) {
        // Unchecked casts; a ClassCastException follows if the model is not of type T, so
        // isModelView should be true for the source first.
        getModelView(source, (VH) viewHolder, (T) model, position, itemView);
    }

    /**
     * 判断 数据对象 是否被这个 Cell 处理
     *
     * @param source 源数据
     */
    public boolean isModelView(Object source) {
        // Subclasses of the model class also match, and null never matches.
        return getModelClass().isInstance(source);
    }

    /**
     * 退出时调用，在此处进行清理动作
     */
    public void exit() {

    }

    /**
     * 获取对象 Model 实例
     * <p>
     * Note：isModelView 方法判断返回true，此方法的源对象Model才能在转换时不报错
     *
     * @param source     原始数据
     * @param viewHolder VH 实例
     * @param model      model 实体类
     * @param position   当前 View 的位置
     * @param itemView   当前 View
     */
    protected abstract void getModelView(Object source, VH viewHolder, T model, int position, View itemView);

    /**
     * 创建Holder
     *
     * @param source   当前 对应数据源对象
     * @param inflater inflater
     * @param parent   parent
     * @param viewType view type
     */
    public abstract CellAdapter.CellViewHolder onCreateViewHolder(Object source, LayoutInflater inflater, ViewGroup parent, int viewType);



}
