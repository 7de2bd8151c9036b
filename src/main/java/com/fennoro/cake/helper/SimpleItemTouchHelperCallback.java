/*
 * Turns ItemTouchHelper gestures on a RecyclerView into calls on an ItemTouchHelperAdapter. A
 * long-press starts a drag, and each hover over a row of the same type is forwarded as
 * onItemMove(from, to). A swipe becomes onItemDismiss. When a gesture ends, clearView calls
 * onItemMoveCompleted and restores the row. Holders that implement ItemTouchHelperViewHolder are
 * told when they are picked up and released.
 */
package com.fennoro.cake.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 返回true，事件会发生在根据上下左右拖拽的图标上
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-pressing any row starts a drag without the adapter having to call startDrag.
        return true;
    }

    /**
     * 返回true，事件会发生在rv子view上
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Touching the row does not start swipes, so the START/END swipe flags below take effect
        // only when a swipe is started programmatically.
        return false;
    }

    /**
     * 设置我们关心的拖拽或滑动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid rows can be dragged in all four directions and get no swipe. Other layouts drag
        // only vertically and declare horizontal swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);

        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

    }

    /**
     * 拖拽时回调
     */
    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Rows of different view types never swap; returning false tells ItemTouchHelper that no
        // move happened.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        //回调onItemMove方法，调用Adapte.java中的交换方法，参数为拖动前和拖动后的位置
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // The adapter's boolean result is ignored, so every same-type move is reported as done.
        return true;
    }

    /**
     * 滑动时回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 滑动时移除该item
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * 当图标选中时回调，例如当选中后有上下拖拽图标
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row with swipe distance: at dX = 150 on a 600-pixel row, alpha is 1 -
            // 150/600 = 0.75, and it reaches 0 at the full width.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Super is skipped for swipes, so the row must be translated here or it would not
            // follow the finger.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
    }

    /**
     * 当item被选中时回调，即按下或者移动时
     *
     * @param viewHolder
     * @param actionState 手势状态设置。
     *  有三种参数：ItemTouchHelper.ACTION_STATE_IDLE（默认常亮），ItemTouchHelper.ACTION_STATE_SWIPE（滑动编辑状态），ItemTouchHelper.ACTION_STATE_DRAG（拖动编辑状态）
     *
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Note that the actionState will be ItemTouchHelper.ACTION_STATE_IDLE in one
        // scenario:  when during the long-press drag, SimpleItemTouchHelperCallback#clearView
        // is called BEFORE onSelectedChanged is called.
        //
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only holders that implement ItemTouchHelperViewHolder get onItemSelected; every
            // holder still goes through super.
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当item移动完成或者动画结束后回调
     *
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs whenever a drag or swipe ends, even if the row never moved, so the adapter can
        // record the final order.
        mAdapter.onItemMoveCompleted();//当item移动完成后回调，记录移动后的位置
        // Undoes any fade that onChildDraw applied during a swipe, so a recycled row is not left
        // translucent.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            // Tell the view holder it's time to restore the idle state
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
