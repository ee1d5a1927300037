/*
 * Lays adapter views out in rows of spanCount square cells, showing at most maxItems.
 * populateViews hands every child back to the adapter's cache, then asks the adapter for a view
 * per position, tagging each with its index and routing its clicks to onClick. It runs on attach,
 * on setAdapter and whenever the registered GridDataObserver reports a change; detaching recycles
 * all children. onMeasure sizes each child to the cell width and onLayout places them by index.
 */
package smo.edian.libs.widget.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.widget.R;

/**
 * Lays out the adapter's item views as a grid of square cells.
 */
public class GridLayout extends ViewGroup implements View.OnClickListener {


    public interface OnItemClickListener {
        void onItemClick(GridLayout parent, View item, int position);
    }

    //-----------------------------------------------------------
    //
    //        fields
    //
    //-----------------------------------------------------------
    protected GridAdapter adapter;
    protected OnItemClickListener onItemClickListener;
    /**
     * Created once per layout and moved from the old adapter to the new one in setAdapter.
     */
    protected DataSetObserver observer = new GridDataObserver(this);

    private int spanCount = 3;
    private int horizontalSpace = 0;
    private int verticalSpace = 0;
    private int maxItems = 9;

    //-----------------------------------------------------------
    //
    //        constructors
    //
    //-----------------------------------------------------------

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // config
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);
        spanCount = t.getInteger(R.styleable.GridLayout_gridSpan, spanCount);
        // Dimensions are truncated to whole pixels by the int cast.
        horizontalSpace = (int) t.getDimension(R.styleable.GridLayout_gridHorizontalSpace, horizontalSpace);
        verticalSpace = (int) t.getDimension(R.styleable.GridLayout_gridVerticalSpace, verticalSpace);
        maxItems = t.getInteger(R.styleable.GridLayout_gridMaxItem, maxItems);
        t.recycle();
    }

    public void recycleChildViews() {
        // Walks from the last child down, so removing a child never shifts the indices still to
        // visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeView(child);
            if (adapter != null) {
                // The adapter files the view under the key it was made for; the index is used
                // only for a view without a holder.
                adapter.recycleView(this, i, child);
            }
        }
    }

    protected void populateViews() {
        recycleChildViews();
        if (adapter == null) return;
        // With 12 items and maxItems 9, only the first 9 views are requested.
        int childCount = Math.min(adapter.getCount(), maxItems);
        for (int i = 0; i < childCount; ++i) {
            // convertView is always null here, so reuse comes only from the adapter's ViewCache.
            View itemView = adapter.getView(i, null, this);
            // The index goes under a keyed tag so it doesn't replace the holder the adapter keeps
            // as the plain tag.
            itemView.setTag(R.id.obj, i);
            itemView.setOnClickListener(this);
            addView(itemView);
        }
    }

    //-----------------------------------------------------------
    //
    //        override methods
    //
    //-----------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populateViews();
    }

    @Override
    public void onClick(View v) {
        try {
            // A view without the index tag, or a null adapter, throws here and the catch swallows
            // it, as it does anything the listener throws.
            int index = (int) v.getTag(R.id.obj);
            if (onItemClickListener == null) return;
            // Ignores clicks on a view whose index is past the adapter's current count.
            if (index < adapter.getCount()) {
                onItemClickListener.onItemClick(this, v, index);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Returns children to the adapter's cache before detaching; onAttachedToWindow builds them
        // again.
        recycleChildViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = Math.min(getChildCount(), maxItems);
        if (count <= 0) return;
        int left = getPaddingLeft();
        // Rows start at 0, so top padding isn't applied, while cells start after the left padding.
        int top = 0;
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(left, top, left + w, top + h);
            left += w + horizontalSpace;
            // After every spanCount-th child the next one starts a new row: with spanCount 3,
            // children 0 to 2 fill row one and child 3 starts row two, below child 2's height plus
            // verticalSpace.
            if ((i + 1) % spanCount == 0) {
                left = getPaddingLeft();
                top += h + verticalSpace;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int needWidth = width - getPaddingLeft() - getPaddingRight();
        // Example: width 330, no padding, horizontalSpace 15 and spanCount 3 give (330 - 30) / 3 =
        // 100 pixels per cell.
        int itemWidth = (needWidth - horizontalSpace * (spanCount - 1)) / spanCount;
        int count = Math.min(getChildCount(), maxItems);
        if (count <= 0) {
            // With no children the grid measures 0 by 0.
            setMeasuredDimension(0, 0);
            return;
        }
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int cw = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            // The same exact spec is used for width and height, which makes each cell square.
            measureChild(child, cw, cw);
        }
        // Rounds up: 7 children over 3 columns take 3 rows.
        int row = (count % spanCount == 0) ? count / spanCount : (count / spanCount + 1);
        // With 3 rows of 100 and verticalSpace 15 the height is 300 + 30 = 330; vertical padding
        // is not added.
        int height = row * itemWidth + (row - 1) * verticalSpace;
        setMeasuredDimension(width, height);
    }

    //-----------------------------------------------------------
    //
    //        public setter and getter
    //
    //-----------------------------------------------------------

    public GridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(GridAdapter adapter) {
        // The shown children go back to the adapter that made them, not into the new one's cache.
        recycleChildViews();
        if (this.adapter != null && observer != null) {
            // Unregistering an observer that isn't registered throws IllegalStateException, which
            // this catch absorbs.
            try {
                this.adapter.unregisterDataSetObserver(observer);
            } catch (Exception e) {
                // ignore.
            }
            this.adapter = null;
        }
        this.adapter = adapter;
        // Children are built before the observer is registered, so populateViews runs once here
        // and not again through onChanged.
        populateViews();
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
