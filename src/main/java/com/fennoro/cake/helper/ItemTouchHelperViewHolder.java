/*
 * Row-holder hooks the touch helper calls on pick-up and release.
 */
package com.fennoro.cake.helper;

public interface ItemTouchHelperViewHolder {
    /**
     * 当item被移动到一定值，则会回调一次
     */
    void onItemSelected();

    /**
     * item移动完成或者动画结束后回调
     */
    void onItemClear();
}
