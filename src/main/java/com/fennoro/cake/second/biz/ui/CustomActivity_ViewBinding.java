/*
 * The binding lasts from construction until unbind, which nulls the bound pager field and then the
 * target.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

/**
 * Butter Knife binding that fills CustomActivity's pager. The layout activity_custom holds it
 * under the id view_pager.
 */
public class CustomActivity_ViewBinding<T extends CustomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if view_pager is missing or not a ViewPager; the quoted string names the field in
    // that error.
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPage = null;

    this.target = null;
  }
}
