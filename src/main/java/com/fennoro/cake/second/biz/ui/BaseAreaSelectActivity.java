package com.fennoro.cake.second.biz.ui;

/**
 * Common type of the two city pickers that share AreaAdapter and the layout area_select_activity.
 */
public abstract class BaseAreaSelectActivity extends BaseActivity {

    /**
     * Called by AreaAdapter when a city row is tapped, so the "random" choice is cleared.
     */
    public abstract void cleanRandomSelect();
}
