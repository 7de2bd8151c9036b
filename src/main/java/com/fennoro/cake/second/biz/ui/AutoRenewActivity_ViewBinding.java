/*
 * Connects AutoRenewActivity's view fields to an inflated layout. The constructor looks up each id
 * in source and assigns the view to the matching field, and unbind sets those same fields back to
 * null. Create the binding once the layout is in place, and call unbind only once after that.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;

/**
 * Butter Knife binding that fills AutoRenewActivity's eight view fields.
 */
public class AutoRenewActivity_ViewBinding<T extends AutoRenewActivity> implements Unbinder {
  /**
   * The only reference to the activity that the binding holds; unbind clears it.
   */
  protected T target;

  @UiThread
  public AutoRenewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view must exist with this id and type, or binding fails at once.
    target.m_tvBack = Utils.findRequiredViewAsType(source, R.id.auto_renew_tv_back, "field 'm_tvBack'", TextView.class);
    target.m_hippoCoin = Utils.findRequiredViewAsType(source, R.id.auto_renew_hippo_coin, "field 'm_hippoCoin'", TextView.class);
    target.m_autoRenewDay = Utils.findRequiredViewAsType(source, R.id.auto_renew_day, "field 'm_autoRenewDay'", RadioButton.class);
    target.m_autoRenewMonth = Utils.findRequiredViewAsType(source, R.id.auto_renew_month, "field 'm_autoRenewMonth'", RadioButton.class);
    target.m_tvRules = Utils.findRequiredViewAsType(source, R.id.auto_renew_rules, "field 'm_tvRules'", TextView.class);
    target.m_btnCancel = Utils.findRequiredViewAsType(source, R.id.auto_renew_cancel, "field 'm_btnCancel'", AppCompatButton.class);
    target.m_btnSure = Utils.findRequiredViewAsType(source, R.id.auto_renew_sure, "field 'm_btnSure'", AppCompatButton.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.auto_renew_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that the null check and all of the clearing act on the same reference.
    T target = this.target;
    // A second unbind throws, because the target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the views, so the activity no longer keeps the old layout
    // reachable.
    target.m_tvBack = null;
    target.m_hippoCoin = null;
    target.m_autoRenewDay = null;
    target.m_autoRenewMonth = null;
    target.m_tvRules = null;
    target.m_btnCancel = null;
    target.m_btnSure = null;
    target.m_container = null;

    this.target = null;
  }
}
