/*
 * Connects the four views of the sub-connect layout to SubConnectActivity's protected fields, and
 * nulls them again in unbind. findRequiredViewAsType fails if an id is absent or has the wrong
 * type. unbind clears target last, so a second call throws.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fennoro.cake.R;

public class SubConnectActivity_ViewBinding<T extends SubConnectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubConnectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each assignment writes straight into a field of the activity, which this class reaches from
    // the same package.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sub_connect_list_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvSubConnectBack = Utils.findRequiredViewAsType(source, R.id.sub_connect_tv_back, "field 'tvSubConnectBack'", TextView.class);
    target.subConnectList = Utils.findRequiredViewAsType(source, R.id.sub_connect_list, "field 'subConnectList'", RecyclerView.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.sub_connect_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this guard rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.tvSubConnectBack = null;
    target.subConnectList = null;
    target.m_container = null;

    this.target = null;
  }
}
