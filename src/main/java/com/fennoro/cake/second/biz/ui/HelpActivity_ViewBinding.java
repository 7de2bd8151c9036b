/*
 * Assigns HelpActivity's WebView and back TextView from the inflated layout when ButterKnife binds
 * the activity, and nulls both again in unbind.
 */
package com.fennoro.cake.second.biz.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennoro.cake.R;
import com.tencent.smtt.sdk.WebView;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view_help, "field 'webView'", WebView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.help_tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.tvBack = null;

    this.target = null;
  }
}
