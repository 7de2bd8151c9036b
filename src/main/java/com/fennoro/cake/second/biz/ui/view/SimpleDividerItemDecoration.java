/*
 * Leaves a 1 px gap after each item, the last one included, and onDraw fills that gap with a
 * rectangle in the stored colour. The line runs across the parent inside its padding and is
 * shortened by padding px at each end. For example, in a 400 px wide vertical list with no padding
 * of its own and padding 16, the line runs from x 16 to x 384.
 */
package com.fennoro.cake.second.biz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1 px light grey line between rows (vertical) or columns (horizontal), kept padding px away
 * from both ends.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mPadding;
    private int mOrientation;
    private Paint mPaint;

    public SimpleDividerItemDecoration(Context context, int padding, int orientation) {
        mPadding = padding;
        mOrientation = orientation;
        mPaint = new Paint();
        // Fixed light grey; the colour cannot be set by the caller.
        mPaint.setColor(Color.rgb(217, 217, 217));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The 1 px here must match the 1 px height drawn in onDraw.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts at the child's bottom edge, which is where the reserved 1 px
                // begins.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft() + mPadding, top,
                        parent.getWidth() - parent.getPaddingRight() - mPadding, top + 1, mPaint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop() + mPadding,
                        left + 1, parent.getHeight() - parent.getPaddingBottom() - mPadding, mPaint);
            }
        }
    }
}
