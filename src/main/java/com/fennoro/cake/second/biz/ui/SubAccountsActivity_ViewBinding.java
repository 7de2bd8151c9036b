/*
 * Connects the views of the sub-accounts layout to SubAccountsActivity's protected fields and
 * clears them again. The constructor looks up each view by id under source, and
 * findRequiredViewAsType fails if a view is absent or has another type, so the layout must hold
 * all nine ids. unbind nulls the same fields and then its own target, so a second call throws.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fennoro.cake.R;

public class SubAccountsActivity_ViewBinding<T extends SubAccountsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubAccountsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup writes straight into the activity field. These assignments work because the
    // fields are visible to this class, which sits in the same package.
    target.subAccountsList = Utils.findRequiredViewAsType(source, R.id.sub_accounts_list, "field 'subAccountsList'", RecyclerView.class);
    target.tvSubAccountListBack = Utils.findRequiredViewAsType(source, R.id.sub_account_list_tv_back, "field 'tvSubAccountListBack'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sub_account_list_refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.btnSubAccountNew = Utils.findRequiredViewAsType(source, R.id.sub_account_new, "field 'btnSubAccountNew'", AppCompatButton.class);
    target.btnSubAccountSet = Utils.findRequiredViewAsType(source, R.id.sub_account_set, "field 'btnSubAccountSet'", AppCompatButton.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.sub_account_list_info, "field 'tvInfo'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.sub_account_search, "field 'tvSearch'", TextView.class);
    target.etSearchName = Utils.findRequiredViewAsType(source, R.id.sub_account_search_name, "field 'etSearchName'", EditText.class);
    target.m_container = Utils.findRequiredViewAsType(source, R.id.sub_accounts_container, "field 'm_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so this guard turns any repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subAccountsList = null;
    target.tvSubAccountListBack = null;
    target.refreshLayout = null;
    target.btnSubAccountNew = null;
    target.btnSubAccountSet = null;
    target.tvInfo = null;
    target.tvSearch = null;
    target.etSearchName = null;
    target.m_container = null;

    // Cleared after the fields so that the guard above catches any later call.
    this.target = null;
  }
}
