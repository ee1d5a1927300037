package smo.edian.libs.base.widget.recycler.touch;

/**
 * A type of {@link RecyclerView.ViewHolder} that can be dragged and dropped
 * or swiped in a {@link ItemTouchHelper}
 */
public interface ItemDragListener {
    /**
     * Called when the {@link ItemTouchHelper} first registers an item as being
     * moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();


    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe,
     * and the active item state should be cleared.
     */
    void onItemClear();
}
