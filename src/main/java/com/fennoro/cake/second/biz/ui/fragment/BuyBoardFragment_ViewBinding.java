/*
 * Binds BuyBoardFragment's three annotated view fields by looking up their ids in the inflated
 * view, and clears them again on unbind. findRequiredViewAsType throws an exception naming the
 * field if an id is missing or its view has the wrong type.
 */
package com.fennoro.cake.second.biz.ui.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

public class BuyBoardFragment_ViewBinding<T extends BuyBoardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyBoardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.m_viewPage = Utils.findRequiredViewAsType(source, R.id.buy_page_view, "field 'm_viewPage'", ViewPager.class);
    target.m_tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'm_tabLayout'", TabLayout.class);
    target.m_buyRules = Utils.findRequiredViewAsType(source, R.id.buy_rules, "field 'm_buyRules'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.m_viewPage = null;
    target.m_tabLayout = null;
    target.m_buyRules = null;

    this.target = null;
  }
}
