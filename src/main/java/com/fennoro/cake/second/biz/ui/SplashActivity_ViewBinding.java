/*
 * ButterKnife view binding for SplashActivity: the constructor finds the three views in source by
 * id and assigns them to the target's fields, and unbind sets those fields to null and drops the
 * target.
 */
package com.fennoro.cake.second.biz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDebugInfo = Utils.findRequiredViewAsType(source, R.id.tv_debug_info, "field 'tvDebugInfo'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll_splash, "field 'll'", LinearLayout.class);
      target.mImgSplash = Utils.findRequiredViewAsType(source, R.id.img_splash, "field 'mImgSplash'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDebugInfo = null;
    target.ll = null;
      target.mImgSplash = null;

    this.target = null;
  }
}
