package com.fennoro.cake.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a view holder ask for a drag to start.
 */
public interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     * 可以在此处设置item震动和音节
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
