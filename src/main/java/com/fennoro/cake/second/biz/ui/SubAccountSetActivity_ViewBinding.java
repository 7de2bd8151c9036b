/*
 * ButterKnife view binding for SubAccountSetActivity. The constructor looks up seven views in
 * source by id and assigns them to the target's fields; findRequiredViewAsType fails if a view is
 * missing or of the wrong type, naming the field in its message. unbind sets all seven fields to
 * null and clears the target, so the binding can be released only once.
 */
package com.fennoro.cake.second.biz.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class SubAccountSetActivity_ViewBinding<T extends SubAccountSetActivity> implements Unbinder {
  protected T target;

  /**
   * Assignment order does not matter, because every lookup depends only on source and an id.
   */
  public SubAccountSetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llSubCityRange = Utils.findRequiredViewAsType(source, R.id.sub_ll_city_range, "field 'llSubCityRange'", LinearLayout.class);
    target.llSubCityRangeFlow = Utils.findRequiredViewAsType(source, R.id.sub_ll_city_range_flow, "field 'llSubCityRangeFlow'", LinearLayout.class);
    target.llSubConnectNum = Utils.findRequiredViewAsType(source, R.id.sub_ll_connect_num, "field 'llSubConnectNum'", LinearLayout.class);
    target.llSubConnectNumFlow = Utils.findRequiredViewAsType(source, R.id.sub_ll_connect_num_flow, "field 'llSubConnectNumFlow'", LinearLayout.class);
    target.tvSubConnectNum = Utils.findRequiredViewAsType(source, R.id.sub_connect_num, "field 'tvSubConnectNum'", TextView.class);
    target.tvSubBack = Utils.findRequiredViewAsType(source, R.id.sub_set_tv_back, "field 'tvSubBack'", TextView.class);
    target.tvSubConnectNumFlow = Utils.findRequiredViewAsType(source, R.id.sub_connect_num_flow, "field 'tvSubConnectNumFlow'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSubCityRange = null;
    target.llSubCityRangeFlow = null;
    target.llSubConnectNum = null;
    target.llSubConnectNumFlow = null;
    target.tvSubConnectNum = null;
    target.tvSubBack = null;
    target.tvSubConnectNumFlow = null;

    this.target = null;
  }
}
