/*
 * ItemTouchHelper callback for drags that are started only from code through startDrag. Long-press
 * drag and swiping are both off. A move between items of different view types is rejected.
 * Otherwise both adapter positions go to an adapter that implements ItemMoveListener. ViewHolders
 * that implement ItemDragListener are told when they become active and when they are released.
 * Grid layouts allow drags in four directions, while other layouts allow vertical drags only.
 */
package smo.edian.libs.base.widget.recycler.touch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖动滑动事件
 * 添加此回掉，设置拖动检测：itemTouchHelper.startDrag(viewHolder)
 * <p/>
 * 所拖动的ViewHolder可实现ItemDragListener接口，Adapter可实现ItemMoveListener接口
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    /* 关闭长按ItemView拖拽 */
    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, a drag starts only when itemTouchHelper.startDrag is called.
        return false;
    }

    /* 关闭滑动删除Item */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe flags are always zero, which is why onSwiped does nothing.
        return false;
    }

    /* 拖拽中 */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //不允许不同类型ItemView之间的拖拽。
        if (source.getItemViewType() != target.getItemViewType()) {
            // Returning false rejects this target, so the item keeps its position.
            return false;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // True is returned even when the adapter lacks ItemMoveListener; reordering the data is
        // left to its onItemMove.
        if (adapter instanceof ItemMoveListener) {
            ((ItemMoveListener) adapter).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    /* 滑动删除 */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /* 拖拽方向 */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // For example, a GridLayoutManager allows UP, DOWN, LEFT and RIGHT, while a
        // LinearLayoutManager falls to the else branch and allows only UP and DOWN.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /* 选中状态变化 */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemDragListener) {
            ((ItemDragListener) viewHolder).onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction ends, pairing with the onItemSelected call made when the drag
        // starts.
        if (viewHolder instanceof ItemDragListener)
            ((ItemDragListener) viewHolder).onItemClear();

        super.clearView(recyclerView, viewHolder);
    }
}
