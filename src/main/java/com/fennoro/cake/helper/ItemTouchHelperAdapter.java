package com.fennoro.cake.helper;

/**
 * ItemTouchHelper events reach the adapter through this interface.
 */
public interface ItemTouchHelperAdapter {
    /**
     * Return true if this item can be moved.
     *
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item is dismissed.
     *
     */
    void onItemDismiss(int position);


    /**
     * Called from clearView once any drag or swipe ends.
     */
    void onItemMoveCompleted();
}
