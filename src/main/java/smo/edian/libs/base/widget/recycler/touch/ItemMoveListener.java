package smo.edian.libs.base.widget.recycler.touch;

/**
 * A type of {@link RecyclerView} Adapter that can be dragged and dropped
 * or swiped in a {@link ItemTouchHelper}
 */
public interface ItemMoveListener {

    /**
     * Called when a item has been dragged to a different position.
     *
     * @param adapterPosition   The previous position of the item.
     * @param targetPosition    the target position of the item.
     */
    public void onItemMove(int adapterPosition, int targetPosition);

}
