/*
 * Binds the senior fragment's buy button and name label by resource id; unbind nulls both fields
 * and the target, and throws if called a second time.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class BuySeniorFragment_ViewBinding<T extends BuySeniorFragment> implements Unbinder {
  protected T target;

  /**
   * Both lookups are required, so a missing id or a mismatched view class throws during
   * construction.
   */
  public BuySeniorFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.senior_btn_buy, "field 'mBtnBuy'", AppCompatButton.class);
    target.mTvSeniorName = Utils.findRequiredViewAsType(source, R.id.senior_tv_name, "field 'mTvSeniorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBuy = null;
    target.mTvSeniorName = null;
  }
}
